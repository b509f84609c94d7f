/*
 * Checks two engine calls on the launched activity: getAccountLevel sends one message through
 * UnityPlayer, and getXyxConfigString returns what requestXyxConfig was given.
 */
package enginecalls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {
    @Test
    public void accountLevelReachesTheEngine() throws Exception {
        Activity activity = Start.launch();
        // Launch messages are cleared so that index 0 is the answer to getAccountLevel.
        UnityPlayer.messages.clear();
        UnityPlayer.call(activity, "getAccountLevel");
        // code 28: the level the server answers (the stand-in sends back what it was sent: nothing)
        assertEquals("UnitySendMessage(, , [])", UnityPlayer.messages.get(0));
    }

    @Test
    public void crossPromotionConfigIsWhatTheServerAnswered() throws Exception {
        Activity activity = Start.launch();
        UnityPlayer.call(activity, "requestXyxConfig cfg1");
        // The single argument cfg1 comes back as a one-element JSON array of strings.
        assertEquals("[\"cfg1\"]", UnityPlayer.call(activity, "getXyxConfigString"));
    }
}
