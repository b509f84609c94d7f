package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import ad.install.InstallReceiver;
import ad.install.PopupManager;
import app.ads.util.SdkContext;
import app.startup.ReceiverInitTask;
import host.Start;

/**
 * The install receiver the startup registers: an app installed within the hour after its download started joins the
 * popup queue (a flush 300 ms later); a later install, or a package never downloaded, is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    @Test
    public void onlyInstallsWithinTheHourJoinTheQueue() throws Exception {
        Start.launch();
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = app; // as SdkContext.init, which nothing in the started program calls yet
        new ReceiverInitTask().init(app); // the startup task that registers the install receiver
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof InstallReceiver) receiver = w.broadcastReceiver;
        }
        assertNotNull(receiver);
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        ShadowLooper.idleMainLooper();
        Duration before = main.getNextScheduledTaskTime(); // the program's own later tasks

        installed(receiver, app, "com.example.late", System.currentTimeMillis() - 2 * 3600_000L);
        installed(receiver, app, "com.example.unknown", -1);
        assertEquals(before, main.getNextScheduledTaskTime());

        installed(receiver, app, "com.example.game", System.currentTimeMillis() - 60_000L);
        assertEquals(SystemClock.uptimeMillis() + 300, main.getNextScheduledTaskTime().toMillis());
    }

    private static void installed(BroadcastReceiver receiver, Application app, String pkg, long downloadStart) {
        ShadowLooper.idleMainLooper();
        if (downloadStart >= 0) {
            BaseAdInfo ad = new BaseAdInfo();
            ad.packageName = pkg;
            ad.popupActivate = true;
            ad.downloadStartTime = downloadStart;
            PopupManager.getInstance().cacheInfo(ad); // as the ad's download start does
        }
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }
}
