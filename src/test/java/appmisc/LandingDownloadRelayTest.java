package appmisc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.core.DownloadManager2;

/** The first listener registers the download-state and install receivers, once. */
@RunWith(RobolectricTestRunner.class)
public class LandingDownloadRelayTest {

    @Test
    public void receiversAreRegisteredOnce() {
        Application app = RuntimeEnvironment.getApplication();
        int before = shadowOf(app).getRegisteredReceivers().size();
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadListener first = listener();
        DownloadListener second = listener();

        manager.addListener(first);
        manager.addListener(second);
        assertEquals(before + 2, shadowOf(app).getRegisteredReceivers().size());
        assertEquals(2, manager.receiver.listeners.size());
    }

    private static DownloadListener listener() {
        return (DownloadListener) java.lang.reflect.Proxy.newProxyInstance(DownloadListener.class.getClassLoader(),
                new Class<?>[]{DownloadListener.class}, (p, m, a) -> null);
    }
}
