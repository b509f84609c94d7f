/*
 * Feeds three events to AnalyticsTracker and reads what reached the tracked list of the analytics
 * stub. Only the named event sent while tracking was on should arrive there.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import app.ads.util.SdkContext;
import app.analytics.AnalyticsTracker;

import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    // An ad event goes to the named tracker only while tracking is on and the tracker has a name
    @Test
    public void tracksOnlyWhenEnabledAndNamed() throws Exception {
        // The tracker needs an application context, and the stub's list is cleared so events from
        // earlier tests do not count.
        SdkContext.appContext = RuntimeEnvironment.getApplication();
        Analytics.tracked.clear();
        AnalyticsTracker.setEnabled(false);
        AnalyticsTracker.track("ads", Actions.newCustomAction());
        AnalyticsTracker.setEnabled(true);
        AnalyticsTracker.track("", Actions.newCustomAction());
        AnalyticsTracker.track("ads", Actions.newCustomAction().addParam("pos", "banner"));
        // Tracking completes off the test thread, so this polls up to 100 times at 20 ms for the
        // first event. It then waits a further 100 ms so that a late unwanted event would still
        // show.
        for (int i = 0; i < 100 && Analytics.tracked.isEmpty(); i++) TimeUnit.MILLISECONDS.sleep(20);
        TimeUnit.MILLISECONDS.sleep(100);
        assertEquals("[ads  {pos=banner}]", Analytics.tracked.toString());
    }
}
