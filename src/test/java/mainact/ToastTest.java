/*
 * Checks that the showToast command shows the engine's text as a toast.
 */
package mainact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {
    @Test
    public void showToastShowsTheEnginesText() throws Exception {
        Activity activity = Start.launch();
        // The quotes make "level up" a single argument despite the space; the toast shows it
        // without the quotes.
        UnityPlayer.call(activity, "showToast \"level up\"");
        assertEquals("level up", ShadowToast.getTextOfLatestToast());
    }
}
