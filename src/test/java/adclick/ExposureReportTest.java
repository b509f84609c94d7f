package adclick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import ad.analytics.report.AdMonitorReporter;
import ad.view.ExposureChecker;
import host.Start;

/** An ad sends its view report (with its monitor urls) once it is seen on screen, once; while hidden, none. */
@RunWith(RobolectricTestRunner.class)
public class ExposureReportTest {

    private static int reports() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(60);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (String t : Analytics.tracked) assertEquals("t  {=VIEW} [http://127.0.0.1:1/view]", t);
        return Analytics.tracked.size();
    }

    @Test
    public void shownAdIsReportedOnceHiddenNot() throws Exception {
        Activity activity = Start.launch();
        View view = new View(activity);
        activity.addContentView(view, new FrameLayout.LayoutParams(200, 200));
        ShadowLooper.idleMainLooper();
        BaseAdInfo ad = new BaseAdInfo();
        ad.viewMonitorUrls = Collections.singletonList("http://127.0.0.1:1/view");
        AdMonitorReporter<BaseAdInfo> monitor = new AdMonitorReporter<>(activity, "t");
        Analytics.tracked.clear();
        new ExposureChecker(new Handler(Looper.getMainLooper()), view, () -> monitor.trackEvent(AdEvent.VIEW, ad)).run();
        // the host leaves the window marked not shown to the user (as in the background): nothing is reported
        assertEquals(0, reports());
        // shown as the system would show it: reported once, however long it stays
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(view, "getViewRootImpl"),
                "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertEquals(1, reports());
        assertEquals(1, reports());
    }
}
