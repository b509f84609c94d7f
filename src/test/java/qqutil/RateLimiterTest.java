package qqutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.ads.comm.plugin.util.RateLimiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** RateLimiter: capacity calls a minute; an emptied bucket refills with time, also when calls come often. */
@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    @Test
    public void emptiedBucketRefillsBetweenFrequentCalls() {
        RateLimiter limiter = new RateLimiter(60); // one token a second
        for (int i = 0; i <= 60; i++) {
            assertFalse(limiter.tryAcquire());
        }
        assertTrue(limiter.tryAcquire());

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(limiter.tryAcquire());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(limiter.tryAcquire());
    }
}
