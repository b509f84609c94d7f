/*
 * Runs ExitDialogWorker.doWork directly with hand-built WorkerParameters instead of through
 * WorkManager. A plain Activity is the wrapper's current activity. It checks that the worker
 * succeeds and leaves a showing dialog whose zkn text equals the string wrp.
 */
package loginpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.xd.smmfg.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.UUID;

import app.worker.ExitDialogWorker;
import ads.sdk.wrapper.AdManager;

/** The play-time limit's worker, run when its delay is over: it shows the exit dialog over the game. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {

    @Test
    public void workerShowsTheExitDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The worker shows its dialog over the wrapper's current activity, so that must be set
        // first.
        AdManager.getDefault().setCurrentActivity(activity);
        // doWork is called directly, so the parameters carry only a random id, empty input, no
        // tags and attempt count 0, with every other argument null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        ListenableWorker.Result result = new ExitDialogWorker(activity, params).doWork();
        // Runs anything doWork posted to the main thread before the result and dialog are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(ListenableWorker.Result.success(), result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's zkn text must be exactly the wrp string resolved from this activity's
        // resources.
        assertEquals(activity.getString(R.string.wrp), ((TextView) dialog.findViewById(R.id.zkn)).getText().toString());
    }
}
