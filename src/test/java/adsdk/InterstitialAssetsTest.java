/*
 * Drives the asset callbacks of the interstitial controller and the reward handler by hand,
 * calling onSuccess and onFailure with a URL instead of downloading anything. After each call the
 * main looper is drained and the load-listener calls are counted. Readiness comes only from the
 * flags and maps each test sets. The third test swaps the shared AdLoader so that loadAd sends no
 * request, and then checks that a screenshot flag left by an earlier load does not let the ad
 * count as loaded.
 */
package adsdk;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ads.interstitial.controller.InterstitialAdController;
import app.reward.cache.PopupHandler;
import host.Start;
import loader.AdLoader;
import model.JsonPayload;

/** An interstitial or reward ad is announced loaded only once its image, video, icon (and screenshots) are all cached. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAssetsTest {

    @Test
    public void loadedOnlyWhenAllAssetsCached() throws Exception {
        Start.launch();
        // A one-element array lets the anonymous listener count calls, since it can only capture
        // effectively final locals.
        final int[] loaded = new int[1];
        InterstitialAdController controller = new InterstitialAdController();
        controller.adLoadListener = new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                loaded[0]++;
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
            }
        };
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetImageUrl = "http://127.0.0.1:1/image.png";
        ad.videoUrl = "http://127.0.0.1:1/video.mp4";
        controller.adInfo = ad;
        // The icon is marked ready up front, so image and video are the only assets the callback
        // waits for.
        controller.iconReady = true;
        // The callback is an inner class bound to this controller, hence the controller.new
        // syntax, and it is given the same ad the controller holds.
        InterstitialAdController.AssetCallback assets = controller.new AssetCallback(ad);

        assets.onSuccess(ad.videoUrl);
        // Draining the main looper runs anything the callback posted there before the count is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, loaded[0]);

        // The image completes the set, so exactly one load success follows.
        assets.onSuccess(ad.assetImageUrl);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded[0]);
    }

    @Test
    public void rewardWaitsForEveryScreenshot() throws Exception {
        Start.launch();
        // Slot zero counts successes and slot one counts failures.
        final int[] loaded = new int[2];
        PopupHandler reward = new PopupHandler();
        reward.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                loaded[0]++;
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                loaded[1]++;
            }
        };
        reward.adInfo = new BaseAdInfo();
        reward.imageReady = reward.videoReady = reward.iconReady = true;
        String first = "http://127.0.0.1:1/shot1.png";
        String second = "http://127.0.0.1:1/shot2.png";
        // Only screenshots remain outstanding; each starts in both maps as not yet loaded and not
        // ready.
        for (String shot : new String[]{first, second}) {
            reward.screenshotLoadStates.put(shot, false);
            reward.screenshotReadyStates.put(shot, false);
        }
        PopupHandler.DownloadCallback assets = reward.new DownloadCallback();

        // A failed screenshot must not fail the whole ad, so the failure counter stays at zero.
        assets.onFailure(first);
        ShadowLooper.idleMainLooper();
        assertEquals(0, loaded[1]);

        // Once the second screenshot succeeds, each screenshot has an outcome, so the ad is
        // announced loaded once and still without a failure.
        assets.onSuccess(second);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded[0]);
        assertEquals(0, loaded[1]);
    }

    @Test
    public void rewardLoadedAgainWaitsForItsScreenshots() throws Exception {
        Start.launch();
        final int[] loaded = new int[1];
        PopupHandler reward = new PopupHandler();
        reward.screenshotsReady = true; // as the last load left it
        // The shared loader is replaced by one whose onResult does nothing, so loadAd sends no
        // request; finally restores the real one even if loadAd throws.
        AdLoader held = AdLoader.instance;
        AdLoader.instance = new AdLoader() {
            @Override
            public void onResult(JsonPayload request) {
            }
        };
        try {
            reward.loadAd("pos", new RewardVideoAd.RewardVideoLoadListener() {
                @Override
                public void onAdRequestSuccess() {
                }

                @Override
                public void onAdLoadSuccess() {
                    loaded[0]++;
                }

                @Override
                public void onAdLoadFailed(int errorCode, String errorMsg) {
                }
            });
        } finally {
            AdLoader.instance = held;
        }
        // After loadAd, the ad and the other flags are set by hand, leaving one unloaded
        // screenshot outstanding.
        reward.adInfo = new BaseAdInfo();
        reward.adInfo.assetImageUrl = "http://127.0.0.1:1/image.png";
        reward.videoReady = reward.iconReady = true;
        reward.screenshotLoadStates.put("http://127.0.0.1:1/shot.png", false);
        reward.screenshotReadyStates.put("http://127.0.0.1:1/shot.png", false);

        // The image completes but the screenshot is still pending, so the screenshotsReady left
        // from the earlier load must not count and no success is reported.
        reward.new DownloadCallback().onSuccess(reward.adInfo.assetImageUrl);
        ShadowLooper.idleMainLooper();
        assertEquals(0, loaded[0]);
    }
}
