/*
 * Renders an H5 template ad with TemplateAdPresenter into a container on the launched activity.
 * The first test checks the listener calls, the view event tracked by Analytics, and the landing
 * page opened when the page's JavaScript bridge reports a click. The second test checks that an ad
 * without a template fails with code 3008 and adds no view.
 */
package adclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.html.HtmlAdView;
import app.ads.util.SdkContext;
import ad.template.loader.TemplateAdPresenter;
import ad.template.loader.TemplateJsBridge;
import host.Start;

/** An H5 template ad renders in its container and reports its view; its page's click opens the ad's landing page. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {

    @Test
    public void templateRendersReportsAndOpensOnClick() throws Exception {
        Activity activity = Start.launch();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        SdkContext.appContext = activity.getApplication(); // set once per process; an earlier test's outlives it here
        FrameLayout container = new FrameLayout(activity);
        // A 300 by 200 container attached to the activity's content, so the ad view gets a sized
        // parent.
        activity.addContentView(container, new FrameLayout.LayoutParams(300, 200));
        BaseAdInfo ad = new BaseAdInfo();
        ad.h5Template = "<html><body>ad</body></html>";
        ad.landingPageUrl = "http://127.0.0.1:8080/landing";
        StringBuilder heard = new StringBuilder();
        // Cleared so that the count and text checks below see only events from this render and
        // click.
        Analytics.tracked.clear();
        new TemplateAdPresenter().render(ad, container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { heard.append("show "); }
            public void onAdClick() { heard.append("click "); }
            public void onAdDismissed() { heard.append("dismissed "); }
            public void onAdRenderFailed(int code, String msg) { heard.append("failed "); }
        });
        ShadowLooper.idleMainLooper();
        // After the main looper runs, render has added the HtmlAdView as the container's first
        // child.
        HtmlAdView view = (HtmlAdView) container.getChildAt(0);
        // the page's script calls the bridge the view registered
        ((TemplateJsBridge) shadowOf(view.webView).getJavascriptInterface("")).onClick("TYPE_BUTTON");
        Intent started = null;
        // Polls up to 50 times at 20 ms until an activity start has been seen and two or more
        // analytics events are tracked. The intent is kept once found, because
        // getNextStartedActivity consumes it.
        for (int i = 0; i < 50 && (started == null || Analytics.tracked.size() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            if (started == null) started = shadowOf(activity).getNextStartedActivity();
        }
        // Show must come before click, and neither a dismissal nor a failure may be reported.
        assertEquals("show click ", heard.toString());
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The tracked entries' text must contain a VIEW event, and the whole list serves as the
        // failure message.
        assertTrue(Analytics.tracked.toString(), Analytics.tracked.toString().contains("=VIEW}"));
    }

    @Test
    public void adWithoutItsTemplateFailsToRender() throws Exception {
        Activity activity = Start.launch();
        FrameLayout container = new FrameLayout(activity);
        int[] failed = {0};
        // A bare BaseAdInfo has no h5Template.
        new TemplateAdPresenter().render(new BaseAdInfo(), container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdDismissed() { }
            public void onAdRenderFailed(int code, String msg) { failed[0] = code; }
        });
        ShadowLooper.idleMainLooper();
        // failed[0] stays 0 unless onAdRenderFailed runs, so this also proves the failure was
        // reported.
        assertEquals(3008, failed[0]);
        assertEquals(0, container.getChildCount());
    }
}
