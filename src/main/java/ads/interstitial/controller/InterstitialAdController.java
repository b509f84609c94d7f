/*
 * Loads an interstitial ad through a shared loader, caches its image, video and icon assets,
 * reports the result to a load listener, and later shows the ad with one of two UI controllers.
 * loadAd resets three readiness flags and passes the loader a payload whose listener routes
 * results into handleFetchedAds. handleFetchedAds runs on a scheduler thread, takes the first ad
 * and picks one of two asset-preparation paths by template type. Both paths mark cached assets as
 * ready and request the missing ones through a single shared cache listener. Each cache check and
 * each download success calls notifyIfReady, which reports success once all three flags are set,
 * grabs a video frame and detaches the listener.
 */
package ads.interstitial.controller;

import app.ad.error.AdError;
import app.ads.util.BitmapScaler;
import app.ads.util.InterstitialTemplateUtils;
import app.ads.util.LogUtils;
import app.ads.util.ScreenSizeHelper;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.analytics.AnalyticsTracker;
import app.download.cache.CacheManager;
import app.download.cache.CacheManager2;
import app.util.io.FileChecker;
import ad.loader.request.AdLoadListener;
import loader.AdLoader;
import model.JsonPayload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdController {
    /**
     * The flags are raised when an asset is found in the cache, isn't needed for this ad, or
     * finishes downloading in AssetCallback.onSuccess; success is reported only when all three are
     * true.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Set by notifyIfReady from extractVideoFrame and handed to the new UI controller in showAd;
     * null when the template needs no frame or extraction fails.
     */
    public Bitmap videoFrame;

    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();

    public final CacheManager2 assetCache = CacheManager.getInstance();
    public BaseAdInfo adInfo;
    public InterstitialTemplateType templateType;
    /**
     * Created lazily by cacheAsset and registered with the cache; it is cleared after success or
     * after an image failure, so a later download request registers a fresh one.
     */
    public AssetCallback assetCallback;

    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        // The new controller is used only when activity and adInfo are non-null and the template
        // type passes isUnknownKey, the same test that chose prepareAdAssets during loading; every
        // other case, including null arguments, goes to the older controller.
        if (activity == null || adInfo == null || !ScreenSizeHelper.isUnknownKey(adInfo.getTemplateType())) {
            uiController.a(activity, adInfo, listener);
        } else {
            uiControllerNew.a(videoFrame);
            uiControllerNew.a(activity, adInfo, listener);
        }
    }

    public void loadAd(String adId, InterstitialAd.InterstitialAdLoadListener listener) {
        // Reset so that flags left by an earlier load can't let notifyIfReady report success
        // before this ad's assets are in place.
        imageReady = videoReady = iconReady = false;
        this.adLoadListener = listener;

        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.name = adId;
        payload.extra = String.valueOf(0);
        // A settings error is reported straight to the listener as a failure, and a fetched list
        // goes on to handleFetchedAds.
        payload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(AdError error) {
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ad) {
                handleFetchedAds(ad);
            }
        };
        AdLoader.getInstance().onResult(payload);
    }

    public void destroy() {
        // Only the older UI controller is released here.
        uiController.e();
    }

    public final void handleFetchedAds(final List<BaseAdInfo> ads) {
        // The selection and cache checks run on the scheduler thread, so notifyRequestSuccess and
        // notifyLoadFailed are called from that thread, not from the main thread.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                AdError error;
                // Only the first ad is used. A null or empty list, or a null first entry, fails
                // with ERROR_2001.
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo firstAd = ads.get(0);
                    if (firstAd != null) {
                        // Request success is reported before any assets are cached, so the
                        // listener later gets either onAdLoadSuccess or a failure.
                        notifyRequestSuccess();

                        invokeDspWeightCallback(firstAd);
                        if (ScreenSizeHelper.isUnknownKey(firstAd.getTemplateType())) {
                            prepareAdAssets(firstAd);
                        } else {
                            cacheAdAssets(firstAd);
                        }
                        return;
                    } else {
                        error = new AdError(MimoAdError.ERROR_2001);
                    }
                } else {
                    error = new AdError(MimoAdError.ERROR_2001);
                }
                notifyLoadFailed(error);
            }
        });
    }

    // Passes the DSP weights to a matching listener through reflection.
    public final void invokeDspWeightCallback(BaseAdInfo adInfo) {
        // When the ad has no weights, the case is only logged and no reflective call is made.
        if (adInfo.getDspWeight() == null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 0x20), Base64DecryptUtils.decrypt(new byte[]{}, 0xaf));
            return;
        }

        try {
            boolean matched = false;
            String listenerName = adLoadListener.getClass().toString();
            // The listener's class string is matched against two fixed substrings, and only a
            // match leads to the reflective call.
            if (listenerName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0xbf))
                    || listenerName.contains(HexDecryptUtils.decrypt(new byte[]{}, 0xc0))) {
                matched = true;
            }
            if (matched) {
                Class<?> clazz = Class.forName(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 0x07));
                // The method is looked up by name with a single JSONArray parameter, then invoked
                // on the listener with the ad's weights.
                Method method = clazz.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 0x5b), JSONArray.class);
                method.setAccessible(true);
                method.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception t) {
            // Any reflection failure is logged and swallowed, so asset loading still goes ahead.
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 0xbc), HexDecryptUtils.decrypt(new byte[]{}, 0x51), t);
        }
    }

    /**
     * Path for templates that fail isUnknownKey. It checks the image and, for video ads, the video
     * and optional icon against the cache; a non-video ad needs neither, so both of those flags
     * are set at once. For example, a non-video ad whose image is already cached reaches
     * notifyIfReady with all three flags true and reports success right away.
     */
    public final void cacheAdAssets(BaseAdInfo adInfo) {
        // Stored before any download request because cacheAsset builds the callback from this
        // field.
        this.adInfo = adInfo;

        String imageUrl = adInfo.getAssetImageUrl();
        String cachedImagePath = assetCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedImagePath)) {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0x31));
            adInfo.setImgLocalPath(cachedImagePath);
            imageReady = true;
        } else {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0xa0));
            cacheAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String cachedVideoPath = assetCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(cachedVideoPath)) {
                LogUtils.debugObjects(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 0x42));
                adInfo.setVideoLocalPath(cachedVideoPath);
                videoReady = true;
            } else {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0x9a));
                cacheAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            }

            String iconUrl = adInfo.getIconUrl();
            // An ad without an icon URL counts as icon-ready.
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedIconPath = assetCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedIconPath)) {
                    LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1));
                    cacheAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0xe4));
                    adInfo.setIconLocalPath(cachedIconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = videoReady = true;
        }

        notifyIfReady();
    }

    /**
     * Path for templates that pass isUnknownKey. The icon is fetched only when the template asks
     * for it, and the video only for video ads. Missing assets are requested, and the matching
     * flags wait for AssetCallback.
     */
    public final void prepareAdAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // templateType is assigned only here, and extractVideoFrame reads it to decide which frame
        // to take.
        templateType = InterstitialTemplateType.typeOf(adInfo);

        String imageUrl = adInfo.getAssetImageUrl();
        String cachedImagePath = assetCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedImagePath)) {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0x9e));
            adInfo.setImgLocalPath(cachedImagePath);
            imageReady = true;
        } else {
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 0x2a));
            cacheAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedIconPath = assetCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedIconPath)) {
                    LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0x04));
                    cacheAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 0x77));
                    adInfo.setIconLocalPath(cachedIconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String cachedVideoPath = assetCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedVideoPath)) {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0x34));
                cacheAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0xa4));
                adInfo.setVideoLocalPath(cachedVideoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Safe to call while downloads are pending, because it does nothing until all three flags
        // are true.
        notifyIfReady();
    }

    /**
     * Every request in one load shares one callback, which keeps the adInfo set at its creation,
     * so the field must already hold the current ad. The result comes back through AssetCallback.
     */
    public final void cacheAsset(String url, boolean useMsaDiskLruCache) {
        if (assetCallback == null) {
            assetCallback = new AssetCallback(adInfo);
            assetCache.addListener(assetCallback);
        }
        assetCache.request(url, useMsaDiskLruCache);
    }

    /**
     * Posts the failure to the main thread. Asset-download failures use this, unlike the direct
     * calls made during fetching.
     */
    public final void postLoadFailed(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void notifyRequestSuccess() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0x3a), HexDecryptUtils.decrypt(new byte[]{}, 0x95));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    /**
     * The listener is called and the load event reported on the main thread.
     */
    public final void notifyLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adLoadListener.onAdLoadSuccess();

                if (adInfo != null) {
                    String appId = adInfo.getUpId();
                    // The event carries the ad's up id and the current time in milliseconds.
                    AnalyticsTracker.reportAdEvent(appId, adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 0xa), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    public final void notifyLoadFailed(AdError error) {
        // With no listener the failure is dropped.
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Clearing assetCallback after removing it lets the next cacheAsset call register a new
     * listener for the next ad.
     */
    public final void notifyIfReady() {
        if (imageReady && videoReady && iconReady) {
            videoFrame = extractVideoFrame();
            notifyLoadSuccess();
            assetCache.removeListener(assetCallback);
            assetCallback = null;
        }
    }

    // GH templates use the blurred first frame, other supported templates the frame at the video's end.
    public final Bitmap extractVideoFrame() {
        // Frames are taken only for the two GH template types or when the utility reports a CD
        // template; every other template returns null.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH
                && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                && !InterstitialTemplateUtils.isCdTemplate(adInfo)) {
            return null;
        }

        Bitmap frame = null;
        String videoPath = adInfo.getVideoLocalPath();
        // Without a valid local video file, per FileChecker, no frame is attempted.
        if (!FileChecker.isValidFile(videoPath)) {
            return null;
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            long timeUs = 0L;
            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                frame = BitmapScaler.stackBlur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                LogUtils.debug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 0x85), Base64DecryptUtils.decrypt(new byte[]{}, 0xf2));
            } else {
                // The duration metadata is in milliseconds, but getFrameAtTime takes microseconds,
                // hence the multiplication by 1000. For example, a 15000 ms video seeks to
                // 15,000,000 µs and takes the nearest sync frame. A missing or unparseable
                // duration falls back to 0, which gives the first frame.
                String timestamp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    timeUs = Long.parseLong(timestamp);
                } catch (Exception e) {
                    timeUs = 0L;
                }
                frame = retriever.getFrameAtTime(timeUs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0x28), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 0x82));
            }

            retriever.release();
        } catch (Exception ignored) {
        }

        return frame;
    }

    /**
     * Matches each finished URL against the ad's image, video and icon URLs to record the local
     * path and raise the matching flag.
     */
    public class AssetCallback implements CacheManager2.CacheListener {
        public BaseAdInfo adInfo;

        public AssetCallback(BaseAdInfo baseAdInfo) {
            this.adInfo = baseAdInfo;
        }

        @Override
        public void onFailure(String url) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 0x0e) + url;
            LogUtils.error(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 0x1d), message);

            // Only a failed image ends the load, with ERROR_3000 posted to the main thread. A
            // failed video or icon is only logged, and its flag stays false, so success is not
            // reported for this load.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                assetCache.removeListener(this);

                assetCallback = null;
            }
        }

        @Override
        public void onSuccess(String url) {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 0x34));
            if (adInfo != null) {
                // The image and video URLs are compared against the ad captured at creation, while
                // the icon URL is compared against the controller's current ad. The video and icon
                // paths are written to the controller's ad.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(assetCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdController.this.adInfo.setVideoLocalPath(assetCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdController.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdController.this.adInfo.setIconLocalPath(assetCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs after every success, even for a URL that matches none of the three, and reports
            // only once all flags are true.
            notifyIfReady();
        }
    }
}
