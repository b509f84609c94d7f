package adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.banner.mediation.MessageDispatcher;
import ad.banner.mediation.MiMoSdkInitializer;
import host.Start;

/**
 * The mediation SDK is set up once: the first init answers when the SDK is up, later ones at once; a report asked for
 * before that is sent once it is up.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationInitTest {

    @Test
    public void initOnceThenAnswerAtOnce() throws Exception {
        Start.launch();
        MiMoSdkInitializer.instance = null;
        MiMoSdkInitializer sdk = MiMoSdkInitializer.getInstance();
        final int[] calls = new int[1];
        MiMoSdkInitializer.InitCallback callback = () -> calls[0]++;
        sdk.init("2882303761", callback);
        assertTrue(sdk.isInitSucceeded());
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);
        sdk.init("2882303761", callback);
        assertEquals(2, calls[0]);
        assertEquals(1, sdk.initCount);
    }

    @Test
    public void reportBeforeInitIsSentAfterIt() throws Exception {
        Start.launch();
        MiMoSdkInitializer.instance = null;
        MessageDispatcher dispatcher = new MessageDispatcher();
        MMAdFeed.supply(-1, new MMFeedAd("t", "d", "go", "", null)); // a report names no placement

        try {
            dispatcher.sendReport("http://127.0.0.1:1/report", "2882303761", "1700000000", "feed");
            ShadowLooper.idleMainLooper();

            assertTrue(MiMoSdkInitializer.getInstance().isInitSucceeded());
            assertEquals(1, dispatcher.feedAds.ads.size());
        } finally {
            MMAdFeed.supply(-1, null);
        }
    }
}
