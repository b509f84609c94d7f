/*
 * Adds two listeners to a fresh DownloadManager2. Among the receivers the shadow application has
 * registered, it then counts those that are the manager's receiver or the one held in
 * ReceiverHolder.
 */
package appmisc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.download.core.DownloadManager2;
import app.download.core.ReceiverHolder;

/** The first listener registers the download-state and install receivers, once. */
@RunWith(RobolectricTestRunner.class)
public class LandingDownloadRelayTest {

    @Test
    public void receiversAreRegisteredOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton means this test does not reuse a manager from an earlier test.
        DownloadManager2.instance = null;
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadListener first = listener();
        DownloadListener second = listener();

        manager.addListener(first);
        manager.addListener(second);
        int ours = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver == manager.receiver || w.broadcastReceiver == ReceiverHolder.instance.receiver) ours++;
        }
        // A count of 2 means each receiver was registered once, not once per listener, while both
        // listeners are kept.
        assertEquals(2, ours);
        assertEquals(2, manager.receiver.listeners.size());
    }

    /**
     * Builds a listener from a dynamic proxy whose handler returns null for every method, so no
     * interface method has to be written.
     */
    private static DownloadListener listener() {
        return (DownloadListener) java.lang.reflect.Proxy.newProxyInstance(DownloadListener.class.getClassLoader(),
                new Class<?>[]{DownloadListener.class}, (p, m, a) -> null);
    }
}
