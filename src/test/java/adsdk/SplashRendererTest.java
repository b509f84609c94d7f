/*
 * Renders a splash through SplashAdRenderer into a bare container and records each listener
 * callback as a string. The whole sequence of callbacks and codes can then be compared as one
 * list.
 */
package adsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ads.splash.SplashAdRenderer;
import host.Start;

/** A splash is shown only from a cached picture; one that cannot be laid out fails to render. */
@RunWith(RobolectricTestRunner.class)
public class SplashRendererTest {

    @Test
    public void failsWithoutPictureOrLayout() throws Exception {
        Activity game = Start.launch();
        final List<String> heard = new ArrayList<>();
        // Each callback appends its name, plus the code for a load failure, so any unexpected
        // extra call shows up in the comparison.
        SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
            public void onAdLoaded() { heard.add("loaded"); }
            public void onAdLoadFailed(int code, String msg) { heard.add("failed " + code); }
            public void onAdShow() { heard.add("show"); }
            public void onAdClick() { heard.add("click"); }
            public void onAdDismissed() { heard.add("dismissed"); }
            public void onAdRenderFailed() { heard.add("render failed"); }
        };
        FrameLayout container = new FrameLayout(game);
        BaseAdInfo ad = new BaseAdInfo();
        // An ad with no local image path fails with code 3000 synchronously, since the assertion
        // runs without draining the looper.
        new SplashAdRenderer().show(ad, container, listener);
        assertEquals("[failed 3000]", heard.toString());

        heard.clear();
        // With a local path set the picture check passes, but the container is detached and
        // unmeasured. After the looper runs, the renderer reports 3001 followed by a render
        // failure.
        ad.setImgLocalPath("/data/splash.png");
        new SplashAdRenderer().show(ad, container, listener);
        ShadowLooper.idleMainLooper();
        assertEquals("[failed 3001, render failed]", heard.toString());
    }
}
