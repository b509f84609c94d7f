/*
 * Requests a splash ad for a placement id, keeps only the first ad returned, makes sure its image
 * is in the local cache, and then hands it to the renderer for display inside the caller's
 * container. load clears the container on the main thread, stores the container and listener, and
 * submits a payload whose callback routes errors to reportFailure and ad lists to handleAdList.
 * loadImage either uses an already cached image path at once, or registers a SplashImageCallback
 * with the cache manager and starts a download. Success reaches the caller's SplashAdListener
 * through notifyAdLoaded, failure through reportFailure, and destroy releases the renderer and
 * unregisters any pending image callback.
 */
package ads.splash;

import ad.loader.request.AdLoadListener;
import app.download.cache.CacheManager;
import app.download.cache.CacheManager2;
import loader.AdLoader;
import model.JsonPayload;
import app.ads.sdk.bridge.core.util.AdLogger;
import app.ads.util.ThreadUtils;
import app.ad.error.AdError;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

/**
 * 开屏广告请求
 */
public class SplashAdLoader {

    /**
     * Created once in the constructor and reused; notifyAdLoaded passes each ad, the container and
     * the listener to it.
     */
    public SplashAdRenderer templateView;

    public SplashAd.SplashAdListener listener;
    public CacheManager2 imageLoader;
    /**
     * Set only while an image download is pending; both callback outcomes reset it to null, and
     * destroy uses it to unregister from the cache manager.
     */
    public SplashImageCallback callback;
    public ViewGroup container;

    public SplashAdLoader() {
        templateView = new SplashAdRenderer();
        // Listeners added in loadImage are registered on this object, so they must be removed
        // through it as well.
        imageLoader = CacheManager.getInstance();
    }

    public void load(final ViewGroup container, final String id, SplashAd.SplashAdListener listener) {
        AdLogger.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 163), new Object[]{});

        this.container = container;
        // Posted to the main thread because views may only be changed there; when load runs off
        // the main thread, the clearing may happen after the request below has started.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });

        this.listener = listener;

        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.name = id;
        payload.extra = String.valueOf(0);

        // Results of the request come back only through these two callbacks, so every outcome of
        // load ends in handleAdList or reportFailure.
        payload.source = new AdLoadListener() {

            @Override
            public void onSettingsLoaded(AdError error) {
                // A failed request is logged with its error code and then passed unchanged to the
                // caller's listener.
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 43) + error.getErrorCode();
                AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 225), msg);
                reportFailure(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {

                AdLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 159));
                handleAdList(ads);
            }
        };

        // Submits the request; nothing is delivered to the listener before one of the payload
        // callbacks runs.
        AdLoader.getInstance().onResult(payload);
    }

    /**
     * Leaves listener and container in place, so a callback already in flight can still reach
     * them.
     */
    public void destroy() {
        AdLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 134));
        if (templateView != null) {
            templateView.release();
        }
        if (callback != null) {
            imageLoader.removeListener(callback);
        }
    }

    /**
     * The listener hears onAdLoaded before the renderer shows the ad; show gets the same listener,
     * which may be null.
     */
    public final void notifyAdLoaded(BaseAdInfo adInfo) {
        if (listener != null) {
            listener.onAdLoaded();
        }
        templateView.show(adInfo, container, listener);
    }

    /**
     * 处理广告列表，如果有，加载图片
     */
    public final void handleAdList(List<BaseAdInfo> ads) {

        // A null or empty list fails with ERROR_2001; for a list of three ads only ads.get(0) is
        // used, and a null first entry fails even if later entries are valid.
        if (ads == null || ads.size() <= 0) {
            handleError(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        BaseAdInfo adInfo = ads.get(0);
        if (adInfo == null) {
            handleError(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        loadImage(adInfo);
    }

    /**
     * Forwards to reportFailure without adding anything.
     */
    public final void handleError(AdError error) {
        reportFailure(error);
    }

    /**
     * With no listener set, the failure is only logged.
     */
    public final void reportFailure(AdError error) {
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 78) + error.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 139) + error.getErrorMessage();
        AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 196), errorMsg);
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * 缓存图片
     */
    public final void loadImage(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();

        // A non-empty path means the image is already cached for this ad's cache mode, so no
        // download is needed.
        String cachePath = imageLoader.getCachedPath(imgUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(cachePath)) {
            AdLogger.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 20), new Object[]{});
            adInfo.setImgLocalPath(cachePath);
            notifyAdLoaded(adInfo);
            return;
        }

        AdLogger.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 25), new Object[]{});

        // Replaces any earlier reference in the field; only the newest callback is removed by
        // destroy.
        callback = new SplashImageCallback(adInfo);
        imageLoader.addListener(callback);
        imageLoader.request(imgUrl, adInfo.isUseMsaDiskLruCache());
    }

    public class SplashImageCallback implements CacheManager2.CacheListener {
        public BaseAdInfo adInfo;

        public SplashImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailure(String imageUrl) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 112) + imageUrl;
            AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 10), msg);
            // The cache manager may report results for other URLs, so only a failure for this ad's
            // image URL is acted on.
            if (adInfo == null || !TextUtils.equals(imageUrl, adInfo.getAssetImageUrl())) {
                return;
            }

            // The image failure is reported as ERROR_3000, after which the callback unregisters
            // itself and clears the pending reference.
            handleError(new AdError(MimoAdError.ERROR_3000));
            imageLoader.removeListener(this);
            callback = null;
        }

        @Override
        public void onSuccess(String imageUrl) {

            AdLogger.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 135), new Object[]{});

            if (adInfo == null || !TextUtils.equals(imageUrl, adInfo.getAssetImageUrl())) {
                return;
            }

            // The local path is looked up again after the download, using the same cache mode as
            // the request.
            adInfo.setImgLocalPath(imageLoader.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache()));

            notifyAdLoaded(adInfo);
            imageLoader.removeListener(this);
            callback = null;
        }
    }
}
