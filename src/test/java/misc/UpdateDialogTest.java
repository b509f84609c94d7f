/*
 * Checks UpdateDialogManager.onAnswer with server update JSON. Mode "0" shows no dialog. Mode "2"
 * shows a dialog carrying the description. Its right button closes the dialog and leaves
 * AdConfig's verbose flag set to true.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.xd.smmfg.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ads.config.AdConfig;
import app.update.dialog.UpdateDialogManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    @Test
    public void optionalUpdateShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogManager manager = new UpdateDialogManager();
        manager.onAnswer(activity, "{\"mode\":\"0\"}");
        ShadowLooper.idleMainLooper();
        // A null latest dialog means that no dialog at all was shown for mode "0".
        assertNull(ShadowDialog.getLatestDialog());

        // Verbose is set false first, so the true read after the click shows that closing the
        // dialog set it.
        AdConfig.getInstance().setVerbose(false);
        manager.onAnswer(activity, "{\"mode\":\"2\",\"description\":\"new levels\",\"url\":\"http://127.0.0.1:9/g.apk\"}");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tv_desc text is the JSON description field, copied as is.
        assertEquals("new levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The looper runs after the click so a posted dismiss has executed before isShowing is
        // read.
        assertFalse(dialog.isShowing());
        assertTrue(AdConfig.getInstance().isVerbose());
    }
}
