/*
 * Calls IntentLauncher.openUrl and reads the next started activity from the shadow application.
 */
package appmisc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.landing.IntentLauncher;

/** A landing link opens the landing page screen as a new task; an empty link opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class LandingLinkTest {

    @Test
    public void linkOpensTheLandingPage() {
        Application app = RuntimeEnvironment.getApplication();

        // An empty link returns false and starts nothing.
        assertFalse(IntentLauncher.openUrl("", false, 7));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A non-empty link returns true and starts WebViewActivity. The new-task flag is checked
        // by masking because other flags may also be set.
        assertTrue(IntentLauncher.openUrl("http://127.0.0.1:8080/page", true, 7));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
