/*
 * Checks under Robolectric that, once a player is logged in and the engine sends its login call,
 * the platform's floating ball view is attached to the activity's content frame and reported as
 * showing. It then checks that hideFloat detaches the view and clears that showing state. The
 * manager's view is a static field, so the platform is reset before anything else runs.
 */
package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.Start;

import java.util.concurrent.TimeUnit;

/** The platform SDK's floating ball on the started activity. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void afterLoginTheFloatBallIsOnTheActivityAndHidesWhenTold() throws Exception {
        // Resetting first keeps a login or float view held in the platform's static state from
        // deciding the outcome.
        MiCommplatform.reset();
        Activity activity = Start.launch();
        MiCommplatform.logIn("u9", "player", "s9");
        UnityPlayer.call(activity, "login 1");
        // Moving the main looper two seconds ahead lets work that the login call posts or delays
        // run before the view is inspected.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MiFloatManager manager = MiFloatManager.getInstance();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content, MiFloatManager.mFloatView.getParent());
        assertTrue(MiFloatManager.isFloatShowing(manager));

        manager.hideFloat();
        // Idling the looper lets any hide work that was posted run before the parent is read.
        ShadowLooper.idleMainLooper();
        assertNull(MiFloatManager.mFloatView.getParent());
        assertFalse(MiFloatManager.isFloatShowing(manager));
    }
}
