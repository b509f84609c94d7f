/*
 * Drives the first-start consent flow under Robolectric and reads the result from two static
 * fields: AdManager.instance.callback shows whether consent was asked for, and
 * SdkBootstrap.sdkInitialized shows whether the SDK started. newProcess resets both before each
 * test. The first test also calls it midway to act as a restarted process.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralmevio.AgreementDialogActivity;
import com.xd.smmfg.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.sdk.wrapper.SdkBootstrap;
import app.ads.core.AdManager;
import host.Start;

/** The consent screen at first start: agreeing is stored and starts the SDK, declining offers the cancel dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void newProcess() {
        // Static fields outlive a test in the same class loader, so clearing them means the
        // asserts below see only what the following launch sets.
        AdManager.instance = null;
        SdkBootstrap.sdkInitialized = false;
    }

    @Test
    public void agreeingIsRememberedAndStartsTheSdk() throws Exception {
        Start.launch();
        assertNotNull(AdManager.instance.callback); // the start asked for consent
        assertFalse(SdkBootstrap.sdkInitialized);
        // Clicking omx on a freshly set-up consent activity is the agree path, and the SDK flag
        // must be true right after it.
        Robolectric.buildActivity(AgreementDialogActivity.class).setup().get().findViewById(R.id.omx).performClick();
        assertTrue(SdkBootstrap.sdkInitialized);

        // Clears only the static fields, not what the application stored. The second launch
        // therefore behaves like a restarted process that still holds the earlier answer.
        newProcess();
        Start.launch();
        assertNull(AdManager.instance.callback); // no consent screen: the stored choice was read back
        assertTrue(SdkBootstrap.sdkInitialized);
    }

    @Test
    public void aGameScreenDestroyedBeforeTheSdkStartsIsNotItsActivity() throws Exception {
        Activity main = Start.launch();
        Start.destroy(); // the system closes the game screen before the consent answer comes
        // The callback is invoked directly instead of through the consent screen, so the agreement
        // arrives after the launched activity is already destroyed.
        AdManager.instance.callback.onAgree();
        assertTrue(SdkBootstrap.sdkInitialized);
        // The SDK must start without the wrapper keeping the destroyed main activity as its
        // current one.
        assertNotSame(main, ads.sdk.wrapper.AdManager.getDefault().getActivity());
    }

    @Test
    public void decliningShowsTheCancelDialog() throws Exception {
        Activity main = Start.launch();
        AgreementDialogActivity consent = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        // ve6 is the decline control. Declining shows a dialog and makes h_b invisible instead of
        // closing anything at once.
        consent.findViewById(R.id.ve6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, consent.findViewById(R.id.h_b).getVisibility());

        dialog.findViewById(R.id.btn_negative).performClick(); // still declining: the game closes
        // Both the consent screen and the game activity from the launch finish, and the SDK never
        // starts.
        assertTrue(consent.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(SdkBootstrap.sdkInitialized);
    }
}
