package onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.database.EventDatabaseManager;
import com.xiaomi.onetrack.storage.TrackConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryRuleTest {

    // Without a fetched config the upload retries wait 1 s, 15 s, 15 min; a stored record is re-sent
    // only once its wait has passed, and not after four tries
    @Test
    public void retryWaitsGrowAndStopAfterFourTries() {
        ContextHolder.init(RuntimeEnvironment.getApplication(), "app");
        assertEquals(1000, TrackConfig.getRetryInterval(0));
        assertEquals(15000, TrackConfig.getRetryInterval(1));
        assertEquals(900000, TrackConfig.getRetryInterval(2));
        EventDatabaseManager store = EventDatabaseManager.getInstance();
        long now = System.currentTimeMillis();
        assertTrue(store.shouldRetry(now, now, 0));
        assertFalse(store.shouldRetry(now, now - 500, 1));
        assertTrue(store.shouldRetry(now, now - 2000, 1));
        assertFalse(store.shouldRetry(now, now - 3600000, 4));
    }
}
