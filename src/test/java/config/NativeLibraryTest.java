package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.config.RemoteConfig;
import com.ralmevio.AgreementDialogActivity;
import com.xd.smmfg.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.sdk.wrapper.AdManager;
import host.Start;

/** The native config library is not shipped: once the SDK is up, a config lookup answers empty instead of failing. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibraryTest {
    @Test
    public void configLookupAnswersEmptyWithoutTheNativeLibrary() throws Exception {
        Start.launch();
        Robolectric.buildActivity(AgreementDialogActivity.class).setup().get().findViewById(R.id.omx).performClick();
        // the config file's name is hidden, so none is read: hand the SDK an empty one
        AdManager.getDefault().config = new app.ads.config.RemoteConfig();
        try {
            assertTrue(AdManager.getDefault().isReady());
            assertEquals("", RemoteConfig.fetchConfig("key"));
        } finally {
            AdManager.getDefault().config = null;
        }
    }
}
