/*
 * Opens DBDebugActivity with the pass flag cleared, then types passwords into the latest alert
 * dialog and presses its positive button. Each attempt is checked through DBUtil.isInputPass, the
 * panel's visibility and the toast count.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vi.db.DBDebugActivity;
import com.vi.db.DBUtil;
import com.xd.smmfg.mi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    // The gate admits only today's password: its prefix followed by today's date in the panel's pattern
    @Test
    public void panelOpensOnlyForTodaysPassword() {
        // The flag is static, so it is cleared first; a pass left by another test would otherwise
        // skip the gate.
        DBUtil.isInputPass = false;
        DBDebugActivity activity = Robolectric.buildActivity(DBDebugActivity.class).setup().get();
        View panel = activity.findViewById(R.id.bqn);
        // The gate is taken as the most recent alert dialog Robolectric has recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.f30);

        input.setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper runs work the click posted before the state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(DBUtil.isInputPass);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // A wrong password leaves the flag false and the panel hidden, and shows a toast.
        assertTrue(ShadowToast.shownToastCount() > 0);

        // Both the date pattern and the prefix come from HexDecryptUtils, so the test builds the
        // same password the gate expects for today.
        String today = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 14), Locale.getDefault()).format(new Date());
        input.setText(HexDecryptUtils.decrypt(new byte[]{}, 31) + today);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DBUtil.isInputPass);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Resetting the static flag keeps this pass from leaking into later tests.
        DBUtil.isInputPass = false;
    }
}
