/*
 * Loads one feed ad for a placement, caches its image and, for video ads, its video, and then lets
 * a presenter bind and show it. loadAd resets two readiness flags and hands a request payload to
 * the shared AdLoader, whose callback keeps the first ad info, reports request success and starts
 * asset caching. Each asset is either found in the cache at once or requested, with a
 * MediaCacheListener receiving the download results. Both paths set the flags and call
 * checkResourcesReady, which posts the cached notice once both are true, while load and matching
 * download failures reach the caller's load listener.
 */
package app.ads.feed;

import ad.loader.request.AdLoadListener;
import app.download.cache.CacheManager;
import app.download.cache.CacheManager2;
import model.JsonPayload;
import loader.AdLoader;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.ad.error.AdError;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class FeedAdLoader {
    /**
     * Null means no listener is registered with cacheManager; downloadResource sets it, while
     * checkResourcesReady and onFailure unregister and clear it.
     */
    public MediaCacheListener cacheListener;

    /**
     * True once the image has a local path or the ad has no image URL; loadAd resets it.
     */
    public boolean imageCached = false;

    public boolean videoCached = false;

    /**
     * Receives the request-success, failure and cached callbacks; each notify method does nothing
     * while this is null.
     */
    public FeedAd.FeedLoadListener loadListener;

    /**
     * Ad from the latest successful load; showAd and getAdView use it, and the cache listener
     * matches download URLs against it.
     */
    public BaseAdInfo adInfo;

    public CacheManager2 cacheManager = CacheManager.getInstance();
    public FeedAdPresenter presenter = new FeedAdPresenter();

    /**
     * Passes the stored ad info, which stays null until a load has delivered one.
     */
    public void showAd(Activity activity, ViewGroup adContainer, FeedAd.FeedInteractionListener feedInteractionListener) {
        this.presenter.showAd(activity, adContainer, this.adInfo, feedInteractionListener);
    }

    /**
     * The flags are reset before the request so a new ad starts out not cached. The payload
     * carries version 1, the placement as its name, the extra value "0" and the result listener as
     * its source.
     */
    public void loadAd(String placementId, FeedAd.FeedLoadListener feedLoadListener) {
        LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 86), new Object[]{});
        this.loadListener = feedLoadListener;
        this.imageCached = false;
        this.videoCached = false;
        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.version = 1;
        jsonPayload.name = placementId;
        jsonPayload.extra = String.valueOf(0);
        jsonPayload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(AdError adError) {
                // This failure is forwarded inline, not posted through ThreadUtils.
                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 65),
                        HexDecryptUtils.decrypt(new byte[]{}, 251) + adError.getErrorCode());
                FeedAdLoader.this.notifyLoadFailed(adError);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Only the first entry is used; a null or empty list, or a null first entry, ends
                // in ERROR_2001.
                if (list != null && list.size() > 0) {
                    BaseAdInfo adInfo = list.get(0);
                    if (adInfo == null) {
                        FeedAdLoader.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    } else {
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 23),
                                HexDecryptUtils.decrypt(new byte[]{}, 245));
                        FeedAdLoader.this.onAdInfoLoaded(adInfo);
                    }
                } else {
                    FeedAdLoader.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        };
        AdLoader.getInstance().onResult(jsonPayload);
    }

    /**
     * Defers the failure callback through ThreadUtils.post instead of delivering it inside the
     * caller; onFailure uses this.
     */
    public final void postLoadFailed(final AdError adError) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                FeedAdLoader.this.notifyLoadFailed(adError);
            }
        });
    }

    /**
     * Builds the view from the stored ad info through the presenter.
     */
    public View getAdView() {
        if (this.presenter != null) {
            return this.presenter.bindAd(this.adInfo);
        }
        return null;
    }

    /**
     * For example, a non-video ad whose image is already cached sets both flags here, so the
     * closing checkResourcesReady posts the cached notice at once. If that image is not cached, it
     * is requested and imageCached stays false until onSuccess.
     */
    public final void downloadAssets(BaseAdInfo baseAdInfo) {
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String cachedPath = this.cacheManager.getCachedPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 144), new Object[]{});
                downloadResource(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 220), new Object[]{});
                baseAdInfo.setImgLocalPath(cachedPath);
                this.imageCached = true;
            }
        } else {
            // An empty image URL counts as cached so it cannot hold back readiness.
            this.imageCached = true;
        }
        if (!baseAdInfo.isVideoAd()) {
            // A non-video ad needs no video, so this flag is satisfied at once.
            this.videoCached = true;
        } else {
            String videoUrl = baseAdInfo.getVideoUrl();
            String cachedPath2 = this.cacheManager.getCachedPath(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath2)) {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 161), new Object[]{});
                downloadResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 74), new Object[]{});
                baseAdInfo.setVideoLocalPath(cachedPath2);
                this.videoCached = true;
            }
        }
        // This covers the case where every asset was already cached; otherwise both flags are not
        // yet true and the listener calls it again later.
        checkResourcesReady();
    }

    public final void downloadResource(String url, boolean useMsaDiskLruCache) {
        // The listener is registered lazily, once for all pending downloads
        if (this.cacheListener == null) {
            this.cacheListener = new MediaCacheListener();
            this.cacheManager.addListener(this.cacheListener);
        }
        this.cacheManager.request(url, useMsaDiskLruCache);
    }

    public final void notifyRequestSuccess() {
        if (this.loadListener != null) {
            this.loadListener.onAdRequestSuccess();
        }
    }

    /**
     * adInfo is stored before downloads start because the cache listener matches URLs against it,
     * and request success is reported before any asset is cached.
     */
    public final void onAdInfoLoaded(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        notifyRequestSuccess();
        downloadAssets(baseAdInfo);
    }

    public final void postResourceCached() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                FeedAdLoader.this.notifyResourceCached();
            }
        });
    }

    // Reports the resources as cached once both image and video are ready
    public final void checkResourcesReady() {
        // Once both are ready, the listener is unregistered and cleared so a later download
        // registers a fresh one.
        if (this.imageCached && this.videoCached) {
            postResourceCached();
            this.cacheManager.removeListener(this.cacheListener);
            this.cacheListener = null;
        }
    }

    public final void notifyLoadFailed(AdError adError) {
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    public final void notifyResourceCached() {
        if (this.loadListener != null) {
            this.loadListener.onAdResourceCached();
        }
    }

    public void release() {
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    /**
     * Delegates muting to the presenter.
     */
    public void setVideoMute(boolean isMute) {
        this.presenter.setVideoMute(isMute);
    }

    public class MediaCacheListener implements CacheManager2.CacheListener {
        public MediaCacheListener() {
        }

        @Override
        public void onFailure(String url) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 230),
                    HexDecryptUtils.decrypt(new byte[]{}, 93) + url);
            // Only a failure for the current ad's image or video URL fails the load; other URLs
            // are logged and ignored, and the listener stays registered for them.
            if (FeedAdLoader.this.adInfo != null && (TextUtils.equals(url, FeedAdLoader.this.adInfo.getAssetImageUrl()) || TextUtils.equals(url, FeedAdLoader.this.adInfo.getVideoUrl()))) {
                FeedAdLoader.this.postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                FeedAdLoader.this.cacheManager.removeListener(this);
                FeedAdLoader.this.cacheListener = null;
            }
        }

        @Override
        public void onSuccess(String url) {
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 232), new Object[]{});
            // A matching URL sets its flag and stores the local path the cache now reports. A URL
            // that matches neither leaves the flags unchanged, but readiness is still rechecked.
            if (FeedAdLoader.this.adInfo != null) {
                if (TextUtils.equals(url, FeedAdLoader.this.adInfo.getAssetImageUrl())) {
                    FeedAdLoader.this.imageCached = true;
                    FeedAdLoader.this.adInfo.setImgLocalPath(FeedAdLoader.this.cacheManager.getCachedPath(url, FeedAdLoader.this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, FeedAdLoader.this.adInfo.getVideoUrl())) {
                    FeedAdLoader.this.videoCached = true;
                    FeedAdLoader.this.adInfo.setVideoLocalPath(FeedAdLoader.this.cacheManager.getCachedPath(url, FeedAdLoader.this.adInfo.isUseMsaDiskLruCache()));
                }
            }
            FeedAdLoader.this.checkResourcesReady();
        }
    }
}
