/*
 * Checks engine calls that open other pages. openMarket and openAppraise start market links,
 * openNotificationSettings starts this app's notification settings, openDeepLink with an empty
 * link returns 0, and openWxCustomer sends the engine one message. The started helper clears the
 * record of started activities, makes the call, idles the main looper for one second, and returns
 * the first activity started after that.
 */
package enginecalls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.Start;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesLinksTest {
    /**
     * Set by the test before started is used, because the helper makes its calls on this activity.
     */
    private Activity activity;

    /** The engine's call, then the activity it started. */
    private Intent started(String call) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing first keeps an activity from the launch or an earlier call from being returned.
        app.clearNextStartedActivities();
        UnityPlayer.call(activity, call);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return app.getNextStartedActivity();
    }

    @Test
    public void pagesOpenAndLinksAnswerTheEngine() throws Exception {
        activity = Start.launch();
        assertEquals("market://details?id=com.example.app", started("openMarket com.example.app").getDataString());
        // openAppraise takes no argument and builds the link from the running package's own name.
        assertEquals("market://details?id=" + activity.getPackageName(), started("openAppraise").getDataString());
        Intent settings = started("openNotificationSettings");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // An empty quoted link opens nothing, and the call returns 0.
        assertEquals(0, UnityPlayer.call(activity, "openDeepLink \"\""));

        UnityPlayer.messages.clear();
        UnityPlayer.call(activity, "openWxCustomer corp1 http://127.0.0.1:1/kf");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // no social agent: the failure reaches the engine as code 22 (hidden keys and separator are "")
        assertEquals("UnitySendMessage(, , )", UnityPlayer.messages.get(0));
    }
}
