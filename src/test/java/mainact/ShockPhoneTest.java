/*
 * Checks the two vibration commands. shockPhoneTime vibrates for the number of milliseconds it is
 * given, and shockPhone vibrates for a fixed 100 ms.
 */
package mainact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVibrator;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class ShockPhoneTest {
    @Test
    public void vibratesForTheAskedTimeOrTheShortShock() throws Exception {
        Activity activity = Start.launch();
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        UnityPlayer.call(activity, "shockPhoneTime 250");
        assertTrue(vibrator.isVibrating());
        // The argument 250 is passed through unchanged as the vibration length.
        assertEquals(250, vibrator.getMilliseconds());
        UnityPlayer.call(activity, "shockPhone");
        // Without an argument the short shock uses 100 ms, replacing the previous 250.
        assertEquals(100, vibrator.getMilliseconds());
    }
}
