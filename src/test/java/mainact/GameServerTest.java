/*
 * Checks that game-server answers reach the engine as the expected UnitySendMessage text. Each
 * test launches the program, clears the recorded messages so that index 0 holds the answer, and
 * then sends a single engine command.
 */
package mainact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    @Test
    public void withdrawAnswerReachesTheEngineAsTheCashMessage() throws Exception {
        Activity activity = Start.launch();
        UnityPlayer.messages.clear();
        UnityPlayer.call(activity, "netCashWithdraw alice 5 1.5");
        // code 7: server code, request, what was sent (hidden separators are "")
        assertEquals("UnitySendMessage(, , 0netCashWithdraw[\"alice\",5,1.5])", UnityPlayer.messages.get(0));
    }

    @Test
    public void questionnaireAnswerReachesTheEngineAsAFlag() throws Exception {
        Activity activity = Start.launch();
        UnityPlayer.messages.clear();
        UnityPlayer.call(activity, "openQuestionnaire p1");
        // The questionnaire answer arrives as the bare flag true, without the code, request or
        // payload that the withdraw answer carries.
        assertEquals("UnitySendMessage(, , true)", UnityPlayer.messages.get(0));
    }
}
