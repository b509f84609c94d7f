/*
 * Checks login through engine calls. After a reset and clearing the login flag other tests leave
 * behind, getUserInfo answers one message without the user id. After the test logs in as u7 and
 * calls login, getUserInfo's answer contains u7.
 */
package loginpay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.Start;

/** Login through the engine's calls: not logged in, then the test's own login and the user info. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void loginAnswersNotLoggedInUntilTheTestLogsIn() throws Exception {
        MiCommplatform.reset();
        Activity activity = Start.launch();
        // Needed even after reset, because the plugin's loggedIn flag is kept apart from
        // MiCommplatform's state.
        PayJobTest.logOut();
        UnityPlayer.messages.clear();
        UnityPlayer.call(activity, "getUserInfo 1");
        // Two seconds of looper time let delayed answers arrive before the messages are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The messages list doubles as the failure text, showing everything the engine was sent.
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.size() == 1
                && !UnityPlayer.messages.get(0).contains("u7"));

        MiCommplatform.logIn("u7", "player", "s7");
        UnityPlayer.call(activity, "login 1");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Cleared after login, so index 0 below is the getUserInfo answer and not the login's.
        UnityPlayer.messages.clear();
        UnityPlayer.call(activity, "getUserInfo 1");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.get(0).contains("u7"));
    }
}
