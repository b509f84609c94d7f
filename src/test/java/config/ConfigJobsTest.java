package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.vi.db.DBDebugActivity;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.Start;

// The config, device, storage, time and debug jobs as the engine runs them on the started main activity
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {
    private final List<Activity> started = new ArrayList<>();

    private Activity launch() throws Exception {
        Activity activity = Start.launch();
        started.add(activity);
        return activity;
    }

    // The started activities leave the event bus, so later tests meet only their own
    @After
    public void leaveEventBus() {
        for (Activity activity : started) {
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
        }
    }

    @Test
    public void storedGameNameIsReadBackAfterARestart() throws Exception {
        UnityPlayer.call(launch(), "setGameName Knight");
        assertEquals("Knight", UnityPlayer.call(launch(), "getAppName"));
    }

    @Test
    public void initGameConfigTakesTheLocalServersTime() throws Exception {
        Activity activity = launch();
        DatagramSocket server = TimeSyncTest.startServer();
        UnityPlayer.call(activity, "initGameConfig 0");
        long ahead = TimeSyncTest.aheadAfterSync(server);
        assertTrue("ahead " + ahead, Math.abs(ahead - TimeSyncTest.DAY) < 5000);
    }

    @Test
    public void openDBStartsTheDebugPanel() throws Exception {
        UnityPlayer.call(launch(), "openDB");
        assertEquals(DBDebugActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
