/*
 * Loads, caches, shows and tears down full-screen interstitial ads from the mediation SDK, one per
 * request. loadAd builds an SDK config sized for the current page orientation, starts an async
 * load, and on success stores the ad under the request's ad id. showAd must come after that load
 * callback: it looks the ad up by the same id, attaches interaction callbacks, then shows it on
 * the main thread after a short delay. Closing or render failure removes and destroys the cached
 * ad, as do removeAd and releaseAd from outside. The ad map and the shown flag are shared by every
 * request handled by this controller.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.ads.config.AdConfig;
import app.util.LogUtils;
import app.util.MainThreadUtils;
import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ads.sdk.wrapper.AdManager;
import ad.manager.AdRequest;
import app.stats.daily.StatsReporter;

public class FullScreenAdController {

    /**
     * Loaded ads keyed by request.getAdId(); an entry exists only between a successful load
     * callback and a close, render failure or removeAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads;

    /**
     * Whether the SDK reported the current ad as shown; one flag for the whole controller, reset
     * at the start of each showAd.
     */
    public boolean adShown;

    public FullScreenAdController() {
        ads = new SparseArray<>();
    }

    /**
     * Without an activity from the SDK wrapper, the request gets an error and nothing is loaded,
     * so no load callback will fire.
     */
    public void loadAd(final AdRequest request) {
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[] { }, 229), Base64DecryptUtils.decrypt(new byte[] { }, 26) + request.getAdId());
        Activity activity = AdManager.getDefault().getActivity();
        if (activity == null) {
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[] { }, 210), Base64DecryptUtils.decrypt(new byte[] { }, 7));
            request.reportError(Base64DecryptUtils.decrypt(new byte[] { }, 18), HexDecryptUtils.decrypt(new byte[] { }, 178), "", "");
            return;
        }

        // Deeplinks are enabled and the activity is set as the one the interstitial is inserted
        // into.
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Page index 0 selects landscape, giving 1920 wide by 1080 high for both image and view;
        // any other index swaps them to 1080 by 1920.
        boolean landscape = AdConfig.getInstance().getPageIndex() == 0;
        if (landscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The SDK object is built from the application context and the request's placement id, and
        // onCreate runs before load.
        MMAdFullScreenInterstitial fullScreenInterstitialAd = new MMAdFullScreenInterstitial(AdManager.getDefault().getApplication(), request.getPlacementId());
        fullScreenInterstitialAd.onCreate();
        fullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[] { }, 20), HexDecryptUtils.decrypt(new byte[] { }, 162) + error.errorCode + HexDecryptUtils.decrypt(new byte[] { }, 124) + error.toString() + HexDecryptUtils.decrypt(new byte[] { }, 57) + error.errorMessage);
                // The error code goes in as a string, and the external code and message are joined
                // into one detail field.
                request.reportLoadError(HexDecryptUtils.decrypt(new byte[] { }, 129), "", "" + error.errorCode, HexDecryptUtils.decrypt(new byte[] { }, 73) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[] { }, 207) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 58), Base64DecryptUtils.decrypt(new byte[] { }, 68) + request.getAdId());
                // put replaces any ad already stored under this id; the request is only marked
                // ready and notified after the ad is cached, so a showAd triggered by onReady will
                // find it.
                ads.put(request.getAdId(), fullScreenInterstitialAd);
                request.markReady();
                request.onReady();
            }
        });
    }

    /**
     * Takes the ad out of the cache and destroys it; any exception from the lookup or destroy is
     * absorbed.
     */
    public void removeAd(AdRequest request) {
        try {
            int adKey = request.getAdId();
            MMFullScreenInterstitialAd ad = ads.get(adKey);
            ads.remove(adKey);
            ad.onDestroy();
        } catch (Exception e) {
            // no cached ad for this request
        }
    }

    /**
     * Marks the request closed, destroys its ad if one is cached and drops the request's key from
     * AdManager2; a null request does nothing.
     */
    public void releaseAd(AdRequest request) {
        if (request != null) {
            request.markClosed();
            int adKey = request.getAdId();
            MMFullScreenInterstitialAd ad = ads.get(adKey);
            if (ad != null) {
                ad.onDestroy();
            }
            AdManager2.getInstance().removeKey(request.getKey());
        }
    }

    /**
     * Fails early with a reported error if the host has no activity or no ad was cached for this
     * id; otherwise it wires callbacks and schedules the show.
     */
    public void showAd(final AdRequest request, final AdViewHost params) {
        LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 181), Base64DecryptUtils.decrypt(new byte[] { }, 179) + request.getAdId());
        final MMFullScreenInterstitialAd fullScreenInterstitialAd = ads.get(request.getAdId());
        if (params.getActivity() == null) {
            LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 254), Base64DecryptUtils.decrypt(new byte[] { }, 247));
            request.reportError(HexDecryptUtils.decrypt(new byte[] { }, 80), HexDecryptUtils.decrypt(new byte[] { }, 208), "", "");
            return;
        }

        if (fullScreenInterstitialAd == null || params.getActivity() == null) {
            LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 23), Base64DecryptUtils.decrypt(new byte[] { }, 160));
            request.reportError(Base64DecryptUtils.decrypt(new byte[] { }, 200), HexDecryptUtils.decrypt(new byte[] { }, 105), "", "");
            return;
        }

        // Cleared before the listener is attached so a close from this show only counts as a
        // shown-close if onAdShown fires first.
        adShown = false;
        fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[] { }, 250), Base64DecryptUtils.decrypt(new byte[] { }, 64) + request.getAdId());
                adShown = true;
                request.onShown();
                // Stats are reported only on the shown callback, not on load or click.
                StatsReporter.reportAdInfo(request);
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int errorCode, final String errorMsg) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 102), Base64DecryptUtils.decrypt(new byte[] { }, 134) + errorCode + Base64DecryptUtils.decrypt(new byte[] { }, 241) + errorMsg);
                request.reportError(HexDecryptUtils.decrypt(new byte[] { }, 114), "", "" + errorCode, errorMsg);
                // A render failure clears the cache entry and destroys the ad, so a later showAd
                // for this id reports the missing-ad error.
                ads.remove(request.getAdId());
                fullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 3), HexDecryptUtils.decrypt(new byte[] { }, 196));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[] { }, 150), Base64DecryptUtils.decrypt(new byte[] { }, 215));
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 210), Base64DecryptUtils.decrypt(new byte[] { }, 20));
                // onShownClosed runs only when onAdShown fired; markClosed and cleanup run either
                // way.
                if (adShown) {
                    request.onShownClosed();
                }
                request.markClosed();
                ads.remove(request.getAdId());
                fullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[] { }, 220), Base64DecryptUtils.decrypt(new byte[] { }, 74));
                request.markClicked();
            }
        });

        // The show runs on the main thread after 500 ms, and the host's activity is read when the
        // runnable executes, not when showAd was called.
        MainThreadUtils.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                fullScreenInterstitialAd.showAd(params.getActivity());
            }
        }, 500L);
    }

    public boolean hasPermissions(String... perms) {
        return true;
    }

}
