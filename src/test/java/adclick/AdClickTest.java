/*
 * Robolectric tests of AdClickHandler. Each test builds a BaseAdInfo, starts the app through
 * Start.launch, clicks the ad's button area, and then checks which activity was started or whether
 * the system download manager got a request. Because the result can arrive after a delay, the
 * click helper first discards activities started by the launch and then polls for one.
 */
package adclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;

import ad.analytics.report.AdMonitorReporter;
import ad.launch.AdClickHandler;
import host.Start;

/** A click on an ad opens what its target names: a deep link, the landing page, or the app's download. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    /**
     * Set by each click, so a test can later inspect the same activity's system services.
     */
    private Activity activity;

    private Intent click(BaseAdInfo ad) throws Exception {
        return click(ad, 1);
    }

    /**
     * With times above 1, the same handler is clicked back to back; the debounce test relies on
     * this.
     */
    private Intent click(BaseAdInfo ad, int times) throws Exception {
        activity = Start.launch();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(activity, new AdMonitorReporter<>(activity, "t"));
        for (int i = 0; i < times; i++) handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);
        // 50 rounds of a 20 ms sleep and a main-looper idle wait about one second. The helper
        // returns the first started intent, or null if none appears.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @Test
    public void deepLinkOpensItsUri() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.example.game";
        ad.deeplink = "game://open/level";
        // A deep-link ad opens its exact URI with ACTION_VIEW.
        Intent started = click(ad);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("game://open/level", started.getDataString());
    }

    @Test
    public void landingPageOpensTheLandingActivity() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 7;
        ad.landingPageUrl = "http://127.0.0.1:8080/landing";
        Intent started = click(ad);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void downloadAdStartsTheDownload() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.appDownloadAd = true;
        ad.packageName = "com.example.notinstalled";
        ad.actionUrl = "http://127.0.0.1:1/app.apk";
        // A download ad for an uninstalled package starts no activity. Instead, request 0 in the
        // shadow DownloadManager carries the ad's actionUrl.
        assertNull(click(ad));
        DownloadManager system = activity.getSystemService(DownloadManager.class);
        assertEquals(ad.actionUrl, shadowOf(shadowOf(system).getRequest(0)).getUri().toString());
    }

    @Test
    public void installedAppIsOpenedInsteadOfDownloaded() throws Exception {
        // Registers a launcher activity for the package so it counts as installed. The click must
        // then launch that activity and queue no download.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName("com.example.installed", "com.example.installed.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        BaseAdInfo ad = new BaseAdInfo();
        ad.appDownloadAd = true;
        ad.packageName = "com.example.installed";
        ad.actionUrl = "http://127.0.0.1:1/app.apk";
        assertEquals("com.example.installed.Main", click(ad).getComponent().getClassName());
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void secondClickWithinASecondIsDropped() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.landingPageUrl = "http://127.0.0.1:8080/landing";
        // Two clicks yield one WebViewActivity start. After another 200 ms and an idle, no second
        // start appears.
        assertEquals(WebViewActivity.class.getName(), click(ad, 2).getComponent().getClassName());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
