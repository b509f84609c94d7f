/*
 * Checks that openActivityPage, openFeedback and OpenWebGLGame each start WebPageActivity with a
 * PlaceholderHolder extra. The holder's link is the call name as a path on the loopback host, and
 * a single argument becomes a v query parameter.
 */
package enginecalls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selnobex.WebPageActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.sdk.web.browser.PlaceholderHolder;
import host.Start;

@RunWith(RobolectricTestRunner.class)
public class ServerPagesTest {
    /** The engine's call, then the page the in-app browser was started with. */
    private static String page(Activity activity, String call) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing first makes sure the intent read below comes from this call.
        app.clearNextStartedActivities();
        UnityPlayer.call(activity, call);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = app.getNextStartedActivity();
        // Fails if any other activity was started first, because only the next started one is
        // read.
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        // the holder's extra key is a hidden string ("")
        return ((PlaceholderHolder) intent.getParcelableExtra("")).link;
    }

    @Test
    public void serverPagesOpenInTheBrowser() throws Exception {
        Activity activity = Start.launch();
        assertEquals("http://127.0.0.1/openActivityPage", page(activity, "openActivityPage"));
        // The quotes keep bug report as one argument, and its space appears percent-encoded as %20
        // in the link.
        assertEquals("http://127.0.0.1/openFeedback?v=bug%20report", page(activity, "openFeedback \"bug report\""));
        assertEquals("http://127.0.0.1/OpenWebGLGame?v=scene7", page(activity, "OpenWebGLGame scene7"));
    }
}
