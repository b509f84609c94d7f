/*
 * Sends engine command lines through UnityPlayer.call to the launched activity and checks the
 * per-event counts in EventTracker. A remote config whose allowed list names the events decides
 * which ones pass.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.config.remote.EventTracker;
import app.config.remote.RemoteConfigManager;
import app.util.KvStore;

import com.unity3d.player.UnityPlayer;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    Activity activity;

    /**
     * Draining the main looper after each call lets work the command posted finish before counts
     * are read.
     */
    void call(String line) throws Exception {
        UnityPlayer.call(activity, line);
        ShadowLooper.idleMainLooper();
    }

    void start(String allowed) throws Exception {
        activity = Start.launch();
        // The config is written to the key-value store and then fetched so its allowed list takes
        // effect. Counts are cleared afterwards, so only this test's events are seen.
        KvStore.putString(RemoteConfigManager.CONFIG_KEY, "{\"allowed\":[" + allowed + "]}");
        RemoteConfigManager.getInstance().fetchConfig();
        EventTracker.getInstance().counts.clear();
    }

    // The engine's custom event passes the hub and the pipeline's filter and is counted there
    @Test
    public void customEventReachesThePipeline() throws Exception {
        start("\"boss_killed\"");
        call("TJCustomEvent boss_killed");
        call("TJCustomEvent not_allowed");
        assertEquals(Integer.valueOf(1), EventTracker.getInstance().counts.get("boss_killed"));
        assertEquals(null, EventTracker.getInstance().counts.get("not_allowed"));
    }

    // Level start and finish are reported under the level's id
    @Test
    public void levelsAreReportedWithTheLevel() throws Exception {
        start("\"7\"");
        call("startLevel 7");
        call("finishLevel 7 cave");
        // Start and finish of level 7 both count under "7", giving 2.
        assertEquals(Integer.valueOf(2), EventTracker.getInstance().counts.get("7"));
    }
}
