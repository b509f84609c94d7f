/*
 * Checks the round trip of a runtime permission request. The engine's requestPermissions command
 * leads to a system request with request code 1 and the asked names. The system's result then goes
 * back to the engine as a JSON message. The test covers the interrupted case, where both result
 * lists are empty.
 */
package mainact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void requestGoesToTheSystemAndItsAnswerToTheEngine() throws Exception {
        Activity activity = Start.launch();
        UnityPlayer.call(activity, "requestPermissions android.permission.CAMERA");
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Robolectric records the permission request as an intent started for a result instead of
        // showing a system dialog, so its extras can be read back.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {"android.permission.CAMERA"},
                request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The message list is cleared right before the answer, so index 0 is the message sent for
        // the result.
        UnityPlayer.messages.clear();
        // the request was interrupted: the system answers with empty lists
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[0])
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[0]));
        // With empty name and result lists, the engine receives an object holding one empty array
        // under the "" key.
        assertEquals("UnitySendMessage(, , {\"\":[]})", UnityPlayer.messages.get(0));
    }
}
