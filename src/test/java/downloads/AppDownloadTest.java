/*
 * Checks that the engine's downloadApp call puts exactly one request for the given URL into
 * Android's DownloadManager and starts no activity, so no installer is opened.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import host.Start;

/** The engine's downloadApp hands the app's address to the system download service; nothing is installed yet. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    @Test
    public void downloadAppStartsTheSystemDownload() throws Exception {
        Activity activity = Start.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Port 1 on the loopback address. Robolectric's DownloadManager shadow only records the
        // request, so nothing is fetched.
        String url = "http://127.0.0.1:1/game.apk";

        UnityPlayer.call(activity, "downloadApp " + url);
        // Runs any work the call posted to the main looper before the shadow's request list is
        // read.
        ShadowLooper.idleMainLooper();

        ShadowDownloadManager system = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, system.getRequestCount());
        // The recorded request's URI must be the exact URL string passed in, unchanged.
        assertEquals(url, shadowOf(system.getRequest(0)).getUri().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
