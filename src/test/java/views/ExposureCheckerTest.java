/*
 * Checks that ExposureChecker calls its callback exactly once for a view laid out in a visible
 * window, and never for a view that was never attached. watch starts a checker on the main looper,
 * lets real and looper time pass, then returns how many times the callback ran. The window is
 * marked as shown through ViewRootImpl before watching.
 */
package views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import ad.view.ExposureChecker;

/** An ad seen on screen is reported once; a hidden (detached) one is not. */
@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {

    private int watch(View view) throws InterruptedException {
        int[] shown = {0};
        // A one-element array lets the lambda count calls, since a local it captures must be
        // effectively final.
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), view, () -> shown[0]++);
        checker.run();
        for (int i = 0; i < 20; i++) {
            // Each of the 20 steps sleeps 60 ms and advances the looper by 100 ms, about 1.2 s of
            // real time and 2 s of looper time, so checks tied to either clock get many chances to
            // repeat.
            Thread.sleep(60);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return shown[0];
    }

    @Test
    public void shownViewIsReportedOnceAndHiddenNot() throws InterruptedException {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View shown = new View(activity);
        // A 200 by 200 px content view gives the checker a non-empty area to find on screen.
        activity.setContentView(shown, new FrameLayout.LayoutParams(200, 200));
        controller.start().resume().visible();
        Object root = ReflectionHelpers.callInstanceMethod(shown, "getViewRootImpl");
        // the host leaves the window marked not shown to the user: show it as the system would
        ReflectionHelpers.callInstanceMethod(root, "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ShadowLooper.idleMainLooper();
        // Exactly one: checking again and again over the two seconds must not report the same view
        // twice.
        assertEquals(1, watch(shown));
        // A new view never added to the window is the hidden case.
        assertEquals(0, watch(new View(activity)));
    }
}
