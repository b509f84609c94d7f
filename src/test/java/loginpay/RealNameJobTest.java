/*
 * Drives the real-name flow the way the engine does. Start.launch brings the program up, and
 * UnityPlayer.call delivers one engine command. Afterwards the test checks either the dialog that
 * was shown or the UnityPlayer.messages list. The first test must give the ad wrapper the
 * application and the current activity before "openAuth" is sent. The second test sets the
 * account.server property to a local port before the launch, then polls the message list for an
 * answer.
 */
package loginpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.xd.smmfg.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ads.sdk.wrapper.AdManager;
import host.Start;

/** Real name through the engine's calls: the entry dialog checks its input before it asks the account server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    @Test
    public void entryDialogRefusesEmptyInputAndAsksWithIt() throws Exception {
        Activity activity = Start.launch();
        // the SDK start hands the wrapper its application and activity
        AdManager.getDefault().applicationOnCreate(activity.getApplication());
        AdManager.getDefault().setCurrentActivity(activity);
        UnityPlayer.call(activity, "openAuth");
        // Running the main looper lets the posted work that shows the dialog execute;
        // getLatestDialog is only read after that.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View loading = dialog.findViewById(R.id.ky9);

        // Submitting with both fields still empty must leave the loading view gone, which shows
        // that no request was started.
        dialog.findViewById(R.id.hmt).performClick();
        assertEquals(View.GONE, loading.getVisibility());

        ((EditText) dialog.findViewById(R.id.l4v)).setText("name");
        ((EditText) dialog.findViewById(R.id.hb6)).setText("11010519491231002X");
        // With a name and an id number filled in, the same click turns the loading view visible,
        // which marks the start of the server request.
        dialog.findViewById(R.id.hmt).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void certificationAnswersTheEngine() throws Exception {
        // The property is set before Start.launch, so anything the launch reads from it already
        // sees the local address.
        System.setProperty("account.server", "http://127.0.0.1:9");
        Activity activity = Start.launch();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        int before = UnityPlayer.messages.size();
        UnityPlayer.call(activity, "certification name 11010519491231002X");
        // The answer arrives asynchronously, so the loop sleeps 100 ms and runs the looper up to
        // 50 times, about five seconds in all. It stops as soon as the list grows past its earlier
        // size.
        for (int i = 0; i < 50 && UnityPlayer.messages.size() == before; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The recorded messages serve as the failure text, so a failure shows what did arrive.
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.size() > before);
    }
}
