/*
 * Loads one feed ad for a placement and tells the listener the request succeeded as soon as ad
 * info arrives. It then makes sure the image and, for video ads, the video are stored locally
 * before reporting the resources cached. The request callback hands the first returned ad to
 * handleInfo. checkAssets looks each asset up in the shared ViewFinder and downloads any that is
 * missing, and the ActivityChecker callback records finished downloads. The imageReady and
 * videoReady flags are shared by these paths, and checkReady fires the cached notification once
 * both are true; rendering and showing go to mRenderAd.
 */
package CyreZo.ads.sdk.core.lib.ad.feed;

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

import CyreZo.ads.sdk.core.lib.server.AdLoadCallback;
import CyreZo.ads.sdk.core.lib.server.api.AdRequestManager;
import CyreZo.ads.sdk.core.lib.server.cache.ViewFinder;
import CyreZo.ads.sdk.core.lib.server.cache.ViewFinderFactory;
import CyreZo.ads.sdk.core.lib.server.request.Loader;
import CyreZo.ads.sdk.core.lib.util.Logger3;
import CyreZo.ads.sdk.core.lib.util.MainExecutor;
import CyreZo.ads.sdk.core.lib.util.error.AdError;

public class PlaceholderHolder {
    /**
     * Set to true by checkAssets both when the asset is already cached and when the ad has no such
     * asset, so absent assets never block readiness.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public BaseAdInfo mCurrentAd;
    public CDKeyDialog mRenderAd = new CDKeyDialog();
    public FeedAd.FeedLoadListener mAdListener;
    public ViewFinder mAssetViewFinder = ViewFinderFactory.create();
    /**
     * Created lazily by loadAsset and shared by image and video downloads; null means no callback
     * is registered, and it is cleared after readiness or a matching download error.
     */
    public ActivityChecker mAssetCheckCallback;

    public void load(String placementId, final FeedAd.FeedLoadListener listener) {
        Logger3.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 69), new Object[]{});
        mAdListener = listener;
        // Reset so flags from a previous ad cannot make a new load report ready early.
        imageReady = false;
        videoReady = false;
        Loader loader = new Loader();
        loader.status = 1;
        loader.placementId = placementId;
        loader.adId = String.valueOf(0);
        loader.listener = new AdLoadCallback() {
            @Override
            public void onLoad(List<BaseAdInfo> list) {
                // A null or empty result and a null first entry both fail with ERROR_2001; only
                // the first ad in the list is ever used.
                if (list == null || list.size() <= 0) {
                    notifyFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo info = list.get(0);
                if (info == null) {
                    notifyFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                Logger3.logPair(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 244));
                handleInfo(info);
            }

            @Override
            public void onError(AdError error) {
                StringBuilder builder = new StringBuilder();
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 96)).append(error.getCode());
                Logger3.logKeyValue(Base64DecryptUtils.decrypt(new byte[]{}, 192), builder.toString());
                notifyFailed(error);
            }
        };
        AdRequestManager.getInstance().request(loader);
    }

    /**
     * mCurrentAd must be set before checkAssets, because the download callback matches keys
     * against it; notifying first means onAdRequestSuccess always precedes onAdResourceCached.
     */
    public final void handleInfo(BaseAdInfo info) {
        mCurrentAd = info;
        notifyLoaded();
        checkAssets(info);
    }

    /**
     * Returns null when there is no renderer; otherwise the current ad, possibly still null, is
     * passed on.
     */
    public View createView() {
        if (mRenderAd != null) {
            return mRenderAd.createView(mCurrentAd);
        }
        return null;
    }

    public final void notifyLoaded() {
        if (mAdListener != null) {
            mAdListener.onAdRequestSuccess();
        }
    }

    /**
     * Unlike notifyFailed, which calls the listener on the caller's thread, this posts the failure
     * through MainExecutor.
     */
    public final void failLoad(final AdError error) {
        Runnable failTask = new Runnable() {
            @Override
            public void run() {
                notifyFailed(error);
            }
        };
        MainExecutor.post(failTask);
    }

    public final void notifyFailed(AdError error) {
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * Shows whatever ad the last successful load stored.
     */
    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        mRenderAd.show(activity, container, mCurrentAd, listener);
    }

    public void setAutoPlay(boolean autoPlay) {
        mRenderAd.setAutoPlay(autoPlay);
    }

    public final void postReady() {
        Runnable readyTask = new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        };
        MainExecutor.post(readyTask);
    }

    public final void notifyResourceCached() {
        if (mAdListener != null) {
            mAdListener.onAdResourceCached();
        }
    }

    // Reports the resources as cached only once both image and video are available.
    public final void checkReady() {
        // Example: an image-only ad whose image is missing gets videoReady true from checkAssets,
        // waits for the image download, then onSuccess sets imageReady and this branch runs once.
        if (videoReady && imageReady) {
            postReady();
            // The callback goes to the finder's bind and the field is cleared, so a later
            // loadAsset registers a fresh callback.
            mAssetViewFinder.bind(mAssetCheckCallback);
            mAssetCheckCallback = null;
        }
    }

    public void release() {
        if (mRenderAd != null) {
            mRenderAd.release();
        }
    }

    public final void checkAssets(BaseAdInfo adInfo) {
        final String imgKey = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgKey)) {
            // cache yields the local path when the asset is stored and an empty value otherwise,
            // which triggers a download.
            String imgPath = mAssetViewFinder.cache(imgKey, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imgPath)) {
                Logger3.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 4), new Object[]{});
                loadAsset(imgKey, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger3.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 178), new Object[]{});
                adInfo.setImgLocalPath(imgPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }
        // Only video ads need a video; other ads count the video as ready at once.
        if (adInfo.isVideoAd()) {
            final String videoKey = adInfo.getVideoUrl();
            String videoPath = mAssetViewFinder.cache(videoKey, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                Logger3.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 19), new Object[]{});
                loadAsset(videoKey, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger3.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 92), new Object[]{});
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Handles the case where every asset was already cached; with a download pending the
        // matching flag stays false and the callback calls checkReady later.
        checkReady();
    }

    public final void loadAsset(String assetKey, boolean useDiskCache) {
        // One callback serves every download for this holder, so a second missing asset reuses it.
        if (mAssetCheckCallback == null) {
            mAssetCheckCallback = new ActivityChecker();
            mAssetViewFinder.setListener(mAssetCheckCallback);
        }
        mAssetViewFinder.download(assetKey, useDiskCache);
    }

    public class ActivityChecker implements ViewFinder.Callback {
        @Override
        public void onError(String key) {
            StringBuilder builder = new StringBuilder();
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 204)).append(key);
            Logger3.logKeyValue(Base64DecryptUtils.decrypt(new byte[]{}, 254), builder.toString());
            if (mCurrentAd != null) {
                // Errors for keys that are not the current ad's image or video URL are logged and
                // otherwise ignored; a matching one fails the load with ERROR_3000.
                if (TextUtils.equals(key, mCurrentAd.getAssetImageUrl())
                        || TextUtils.equals(key, mCurrentAd.getVideoUrl())) {
                    failLoad(new AdError(MimoAdError.ERROR_3000));
                    // The callback is handed to bind and dropped here as well, so a later download
                    // registers a new one.
                    mAssetViewFinder.bind(this);
                    mAssetCheckCallback = null;
                }
            }
        }

        @Override
        public void onSuccess(String resource) {
            Logger3.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 219), new Object[]{});
            if (mCurrentAd != null) {
                // Example: with both assets downloading, an image success sets only imageReady and
                // checkReady does nothing; the later video success makes both true and posts the
                // cached notification.
                if (TextUtils.equals(resource, mCurrentAd.getAssetImageUrl())) {
                    imageReady = true;
                    mCurrentAd.setImgLocalPath(mAssetViewFinder.cache(resource, mCurrentAd.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(resource, mCurrentAd.getVideoUrl())) {
                    videoReady = true;
                    mCurrentAd.setVideoLocalPath(mAssetViewFinder.cache(resource, mCurrentAd.isUseMsaDiskLruCache()));
                }
            }
            // Called even when the key matches neither asset, which cannot flip readiness by
            // itself.
            checkReady();
        }
    }
}
