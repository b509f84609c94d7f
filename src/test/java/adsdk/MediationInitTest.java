package adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.banner.mediation.MiMoSdkInitializer;
import host.Start;

/** The mediation SDK is set up once: the first init answers when the SDK is up, later ones at once. */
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
}
