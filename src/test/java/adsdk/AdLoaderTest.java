package adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.loader.request.AdLoadListener;
import app.ad.error.AdError;
import host.Start;
import loader.AdLoader;
import model.JsonPayload;

/** The ad loader under the SDK's ad classes: its request queue and where a failed load ends. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * The ad server's address is hidden, so each load ends in its listener's failure; of twelve loads ten run at
     * once and two wait, and the waiting ones still run and report when the others are done.
     */
    @Test
    public void everyLoadReportsFailureWithoutServer() throws Exception {
        Start.launch();
        final CountDownLatch done = new CountDownLatch(12);
        final List<AdError> errors = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            JsonPayload payload = new JsonPayload();
            payload.name = "1.30" + i;
            payload.source = new AdLoadListener() {
                @Override
                public void onAdsLoaded(List<BaseAdInfo> ads) {
                }

                @Override
                public void onSettingsLoaded(AdError e) {
                    synchronized (errors) {
                        errors.add(e);
                    }
                    done.countDown();
                }
            };
            AdLoader.getInstance().onResult(payload);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(12, errors.size());
    }
}
