/*
 * Loads, shows and tears down full-screen interstitial ads through the mediation SDK for an
 * AdItem, which receives the lifecycle callbacks. onLoad builds a config based on screen
 * orientation and, once the SDK delivers an ad, stores it in payCodeMap under the item's id.
 * onShow, onDismiss and onDestroyed look the ad up by that same id, so a load must have succeeded
 * for an id before it can be shown. onShow clears certificationCallback, and the interaction
 * listener sets it on show, so a close grants a reward only after the ad was actually displayed.
 */
package app.ad.template;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.core.ad.model.ActivityProvider;
import app.core.ad.model.AdItem;
import app.core.ad.model.AdManager;
import app.core.common.base.util.Logger4;
import app.core.common.base.util.TaskScheduler;
import app.core.common.sdk.config.AppConfig;
import app.core.common.sdk.context.ContextHolder;

public class FullScreenInterstitialAdapter {
    /**
     * Shared by every show on this adapter instance: cleared before each show, set by onAdShown,
     * and read by onAdClosed to decide whether to call reward.
     */
    public boolean certificationCallback;
    /**
     * Loaded ads keyed by AdItem id; a second successful load for the same id replaces the earlier
     * entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> payCodeMap = new SparseArray<>();

    /**
     * Closes the item, destroys its cached ad if one exists, then releases the item's slot in
     * AdManager; a null item is ignored. The map entry itself is left in place here.
     */
    public void onDestroyed(AdItem adItem) {
        if (adItem == null) return;
        adItem.onClosed();
        MMFullScreenInterstitialAd payCode = payCodeMap.get(adItem.getId());
        if (payCode != null) payCode.onDestroy();
        AdManager.getInstance().release(adItem.getSlotId());
    }

    /**
     * Accepts any arguments and returns true in every case.
     */
    public boolean onIntercept(String... values) {
        return true;
    }

    public void onLoad(final AdItem adItem) {
        Logger4.log(
                Base64DecryptUtils.decrypt(new byte[]{}, 7),
                Base64DecryptUtils.decrypt(new byte[]{}, 212) + adItem.getId()
        );
        // Without a current activity the insert config cannot be built, so the item is failed and
        // no SDK object is created.
        Activity activity = ContextHolder.getInstance().getActivity();
        if (activity == null) {
            Logger4.error(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 36));
            adItem.onFailed(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 184), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // 屏幕方向为0时使用横版广告
        int orientation = AppConfig.getInstance().getOrientation();
        // Orientation 0 selects landscape sizes, for example 1920 wide by 1080 high for both image
        // and view; any other value selects portrait, 1080 by 1920.
        boolean isHorizontal = orientation == 0;
        if (isHorizontal) {
            // 广告横版
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            // 广告竖版
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The SDK object is created with the application context and the item's app key, and
        // onCreate runs before load.
        Context context = ContextHolder.getInstance().getApplication();
        MMAdFullScreenInterstitial fullScreenInsterstitial = new MMAdFullScreenInterstitial(context, adItem.getAppKey());
        fullScreenInsterstitial.onCreate();
        fullScreenInsterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            // 全屏插屏加载失败回调
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError errorInfo) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 137) + errorInfo.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 140) + errorInfo.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 15) + errorInfo.errorMessage);
                // The numeric error code is turned into text by concatenating it with an empty
                // string.
                adItem.onLoadFailed(HexDecryptUtils.decrypt(new byte[]{}, 248), "", errorInfo.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 7) + errorInfo.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 37) + errorInfo.errorMessage);
            }

            // 全屏插屏广告加载完成回调
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 6) + adItem.getId());
                // The ad is stored before onLoaded and onReady, so it can already be found by id
                // when the item reports that it is ready.
                payCodeMap.put(adItem.getId(), ad);
                adItem.onLoaded();
                adItem.onReady();
            }
        });
    }

    public void onShow(final AdItem adItem, final ActivityProvider activityProvider) {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 147) + adItem.getId());

        // The ad is looked up once, and the same reference is used by the listener and by the
        // delayed show.
        final MMFullScreenInterstitialAd ad = payCodeMap.get(adItem.getId());

        if (activityProvider.getActivity() == null) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 26));
            adItem.onFailed(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 155), "", "");
            return;
        }

        if (ad == null || activityProvider.getActivity() == null) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 254));
            adItem.onFailed(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 64), "", "");
            return;
        }

        // Reset so that a show from an earlier call cannot unlock a reward for this one.
        certificationCallback = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 217) + adItem.getId());
                certificationCallback = true;
                adItem.onShown();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 90) + errCode + HexDecryptUtils.decrypt(new byte[]{}, 80) + errMsg);
                adItem.onFailed(Base64DecryptUtils.decrypt(new byte[]{}, 109), "", errCode + "", errMsg);
                // After removal, a later onShow for this id fails until onLoad succeeds again.
                payCodeMap.remove(adItem.getId());
                ad.onDestroy();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                // Video completion and skipping are only logged; the reward depends on onAdShown,
                // not on the video finishing.
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 68));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 251));
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 196));
                adItem.onClicked();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                // The reward is granted only if onAdShown fired during this show; a close without
                // a show just closes the item.
                if (certificationCallback) adItem.reward();
                adItem.onClosed();
                // The entry is removed and the ad destroyed after the item is notified, so each
                // show consumes one loaded ad.
                payCodeMap.remove(adItem.getId());
                ad.onDestroy();
            }
        });

        // 延迟500毫秒展示广告
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is fetched again when the task runs, 500 ms after posting, rather
                // than being captured at post time.
                ad.showAd(activityProvider.getActivity());
            }
        }, 500L);
    }

    /**
     * Removes the entry before destroying the ad, so the id is cleared even if destroy throws.
     */
    public void onDismiss(AdItem adItem) {
        try {
            int id = adItem.getId();
            MMFullScreenInterstitialAd ad = payCodeMap.get(id);
            payCodeMap.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
            // 广告不存在时忽略
        }
    }


}
