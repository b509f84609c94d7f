/*
 * Checks that a landing-page download start hands the install popup a separate copy of the ad,
 * found by package name. The copy must be a different object with the same package and a start
 * time above zero, while the original ad keeps zero.
 */
package adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.install.PopupManager;
import ad.js.bridge.AdJsCallee;
import host.Start;

/** A download started from an ad's landing page queues a time-stamped copy of the ad for the install popup. */
@RunWith(RobolectricTestRunner.class)
public class AdJsCalleeTest {

    @Test
    public void downloadStartQueuesStampedCopy() throws Exception {
        Activity game = Start.launch();
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.example.game2";
        new AdJsCallee(game, new WebView(game), ad).downloadStart("7");
        BaseAdInfo queued = PopupManager.getInstance().removeInfo("com.example.game2");
        assertNotSame(ad, queued);
        assertEquals("com.example.game2", queued.getPackageName());
        assertTrue(queued.getDownloadStartTime() > 0);
        // The original staying at zero shows the time stamp was written only on the copy.
        assertEquals(0, ad.getDownloadStartTime());
    }
}
