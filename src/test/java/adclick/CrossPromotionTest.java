/*
 * Checks through UnityPlayer.call on the launched activity that exposure and cross-promotion click
 * messages become counted EventTracker events once the stored remote config allows those names.
 * Also checks that the more-games button is reported absent and that opening more games starts
 * nothing.
 */
package adclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.config.remote.EventTracker;
import app.config.remote.RemoteConfigManager;
import app.util.KvStore;
import host.Start;

/** The engine's cross-promotion and position exposure reports reach the event pipeline; "more games" has none. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    @Test
    public void exposureAndPromotionClicksAreReported() throws Exception {
        Activity activity = Start.launch();
        // The stored config allows exactly these two names. fetchConfig runs before counts are
        // cleared, so only the calls below are counted.
        KvStore.putString(RemoteConfigManager.CONFIG_KEY, "{\"allowed\":[\"exposure\",\"xyxAdClickExposure\"]}");
        RemoteConfigManager.getInstance().fetchConfig();
        EventTracker.getInstance().counts.clear();
        UnityPlayer.call(activity, "exposure banner_1 gift");
        // Both the true and false variants count, giving 2 for xyxAdClickExposure against 1 for
        // exposure.
        UnityPlayer.call(activity, "xyxAdClickExposure true game2");
        UnityPlayer.call(activity, "xyxAdClickExposure false game2");
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(1), EventTracker.getInstance().counts.get("exposure"));
        assertEquals(Integer.valueOf(2), EventTracker.getInstance().counts.get("xyxAdClickExposure"));
    }

    @Test
    public void moreGamesIsOfferedByNoPlatform() throws Exception {
        Activity activity = Start.launch();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        assertEquals(false, UnityPlayer.call(activity, "isMoreGameBtn"));
        UnityPlayer.call(activity, "openMoreGame");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
