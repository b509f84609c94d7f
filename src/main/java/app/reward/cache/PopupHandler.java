/*
 * Loads one rewarded video ad, downloads its assets to a local cache, and launches the ad screen.
 * loadAd sends the request through AdLoader; handleAdList takes the first returned ad on a worker
 * thread, and prepareAdAssets either reuses cached files or requests downloads for the image,
 * icon, screenshots and video. The shared DownloadCallback updates the ready flags and screenshot
 * maps as each download ends. Once all four flags are true, finishLoadIfReady stores a video frame
 * in RewardCache and reports success on the main thread. showAd must come after a successful load,
 * because it needs adInfo.
 */
package app.reward.cache;

import ad.cache.AdCache;

import ad.loader.request.AdLoadListener;
import app.ad.error.AdError;
import app.ads.util.LogUtils;
import app.ads.util.ScreenSizeHelper;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.download.cache.CacheManager;
import app.download.cache.CacheManager2;
import app.util.io.FileChecker;
import loader.AdLoader;
import model.JsonPayload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PopupHandler {
    /**
     * Each flag becomes true when its asset is cached or is not needed; finishLoadIfReady waits
     * for all four.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false; // 模板6 应用截图是否已准备好

    // 应用截图加载状态：key-url, value-是否加载完成
    public final Map<String, Boolean> screenshotLoadStates = new HashMap<>();
    // 应用截图就绪状态：key-url, value-是否已就绪（至少一张已就绪）
    public final Map<String, Boolean> screenshotReadyStates = new HashMap<>();
    // 应用截图本地路径映射：key-url, value-localPath，loadAd期间收集，全部就绪后一次性写入adInfo
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();

    /**
     * The ad currently being loaded or shown; prepareAdAssets sets it, and the download callback
     * and showAd read it.
     */
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * The same manager handles cache lookups, download requests and listener registration, so
     * paths written by a download can be read back through getCachedPath.
     */
    public CacheManager2 cacheManager = CacheManager.getInstance();
    public Intent intent;
    public RewardTemplateType templateType;
    /**
     * Created lazily by cacheResource and shared by every download of the current load; it is set
     * back to null once a fatal failure detaches it.
     */
    public DownloadCallback callback;


    /**
     * Called both after the first asset scan and after each successful download, so success is
     * reported whichever of them completes the last asset.
     */
    public final void finishLoadIfReady() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            RewardCache.getInstance().addBitmap(adInfo.getId(), extractVideoFrame());
            postLoadSuccess();
        }
    }

    /**
     * The flags are reset before the request so that assets from an earlier load cannot count
     * toward this one.
     */
    public void loadAd(String positionId, RewardVideoAd.RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.screenshotsReady = false;
        // The request carries the position id as its name, version 1 and extra "0", plus the
        // listener that receives the result.
        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.name = positionId;
        payload.extra = String.valueOf(0);
        // A failed request goes straight to notifyLoadFailed; a returned list goes to
        // handleAdList, which moves the work off the calling thread.
        payload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(AdError error) {
                // 2.1 请求广告失败
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                // 2.2 请求广告成功
                handleAdList(adInfoList);
            }
        };
        // Sends the request; the outcome arrives later through one of the two listener methods
        // above.
        AdLoader.getInstance().onResult(payload);
    }

    /**
     * 通知广告加载失败，错误异常
     */
    public final void notifyLoadFailed(AdError error) {
        // Logs the error code and message, then passes the same two values to the caller's
        // listener if one is set.
        String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 144) + error.getErrorCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 38) + error.getErrorMessage();
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 73), errorMessage);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Delivers the success callback on the main thread, because finishLoadIfReady may run on a
     * worker thread or inside a download callback.
     */
    public final void postLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    /**
     * Used when a download fails, so that the failure reaches the listener on the main thread.
     */
    public final void postLoadErrorToMain(AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * 从视频缓存中提取一帧图片
     * @return Bitmap对象
     */
    public final Bitmap extractVideoFrame() {
        // With no cached video file there is nothing to read, so null is returned and null is what
        // gets stored in RewardCache.
        String videoPath = adInfo.getVideoLocalPath();
        if (!FileChecker.exists(videoPath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            //获取视频时长
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long time = 0;
            try {
                long durationMs = Long.parseLong(duration);
                // The duration metadata is in milliseconds and getFrameAtTime takes microseconds,
                // so 15000 ms becomes 15,000,000 µs and the frame comes from the end of the clip.
                // If the duration is missing or cannot be parsed, time stays 0 and the frame
                // nearest the start is taken.
                time = durationMs * 1000;
            } catch (Exception ignored) {
            }

            // 获取指定时间位置的帧
            bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 18),
                    Base64DecryptUtils.decrypt(new byte[]{}, 171));
            retriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    public final void buildRewardIntent(Activity context) {
        // The template type decides which ad activity opens; the ad id goes in as an extra so the
        // activity can find the ad that showAd stored in AdCache.
        intent = ScreenSizeHelper.isUnknownFormat(adInfo.getTemplateType()) ? new Intent(context, RewardVideoAdActivityNew.class) : new Intent(context, RewardVideoAdActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 127), adInfo.getId());
    }

    /**
     * For each asset, a cached file sets its local path and its flag at once, while a missing file
     * starts a download and leaves the flag false until DownloadCallback answers. An empty URL
     * counts as ready. This method reads templateType, so handleAdList sets templateType before
     * calling it.
     */
    public final void prepareAdAssets(final BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;

        String adAssetImageUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(adAssetImageUrl)) {
            // The same disk-LRU choice is used for the lookup and for the request, so that a later
            // lookup finds the downloaded file.
            String cachePath = cacheManager.getCachedPath(adAssetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachePath)) {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                cacheResource(adAssetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 212));
                baseAdInfo.setImgLocalPath(cachePath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        // 3.3 判定图标是否存在且已缓存
        if (!ScreenSizeHelper.isUnknownFormat(adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            String adIconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(adIconUrl)) {
                String cachePath = cacheManager.getCachedPath(adIconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachePath)) {
                    LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                    cacheResource(adIconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 63));
                    baseAdInfo.setIconLocalPath(cachePath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            // The icon is checked only for known template formats or for templates that ask for
            // it; any other case needs no icon.
            iconReady = true;
        }

        // 模板6 应用截图
        if (ScreenSizeHelper.isUnknownFormat(adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // The three maps are cleared only for template 6 ads, so entries from a previous load
            // do not affect this one.
            screenshotReadyStates.clear();
            screenshotLoadStates.clear();
            screenshotLocalPaths.clear();
            List<String> urls = baseAdInfo.getAppScreenshotUrls();

            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                // 先检查是否已缓存
                String cachePath = cacheManager.getCachedPath(url, baseAdInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(cachePath)) {
                    // 本地已有，收集路径；全部就绪后再一次性写入adInfo
                    LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 57));
                    screenshotLocalPaths.put(url, cachePath);
                } else {
                    // 4. 本地没有，去请求；全部完成后一次性写入adInfo
                    screenshotReadyStates.put(url, false);
                    // Only URLs that still need a download are tracked with false. Cached URLs go
                    // only into screenshotLocalPaths, so they never hold up
                    // hasAllScreenshotsReady.
                    screenshotLoadStates.put(url, false);
                    LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 215));
                    cacheResource(url, baseAdInfo.isUseMsaDiskLruCache());
                }
            }

            // 检查是否所有图片都已缓存（初始化阶段）
            if (hasAllScreenshotsReady()) {
                // Reached when every screenshot was already cached or the list had no usable URLs;
                // the whole path map is written to the ad in one call.
                baseAdInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // 视频素材
        if (baseAdInfo.isVideoAd()) {
            // Only video ads need the video file; for any other ad the video flag is set at once.
            String adVideoUrl = baseAdInfo.getVideoUrl();
            String cachePath = cacheManager.getCachedPath(adVideoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachePath)) {
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 45));
                cacheResource(adVideoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 88));
                baseAdInfo.setVideoLocalPath(cachePath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // If every asset was cached, this completes the load now; otherwise the last successful
        // download does.
        finishLoadIfReady();
    }

    /**
     * 摧毁，不再callback缓存资源
     */
    public void release() {
        // This removes only the ad's listener entry in RewardCache; the download callback stays
        // registered with the cache manager.
        if (adInfo != null) {
            RewardCache.getInstance().removeListener(adInfo.getId());
        }
    }

    /**
     * 展示激励视频广告
     *
     * @param context  activity
     */
    public void showAd(Activity context, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            // A null ad (showAd called before a load) or a null activity only logs which of the
            // two was missing.
            if (null != adInfo && context != null) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 241),
                        HexDecryptUtils.decrypt(new byte[]{}, 93));
                adInfo.setLaunchActivity(context);
                // The ad is stored again under its id before the activity starts, because the
                // activity is given only that id.
                AdCache.put(adInfo.getId(), adInfo);
                buildRewardIntent(context);
                // The interaction listener is registered under the ad id, and only replaced when a
                // different listener is passed.
                if (RewardCache.getInstance().getListener(adInfo.getId()) != listener) {
                    RewardCache.getInstance().putListener(adInfo.getId(), listener);
                }
                context.startActivity(intent);
            } else {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 185) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 133) + (context == null));
            }
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
        }
    }

    /**
     * 缓存资源指定的广告数据。
     *
     * @param url         要缓存的URL
     * @param useDiskLRU 是否使用磁盘LRU（最近最少使用）算法
     */
    public final void cacheResource(String url, boolean useDiskLRU) {
        // One callback serves all downloads, so it is registered only once per load, however many
        // URLs are requested.
        if (callback == null) {
            callback = new DownloadCallback();
            cacheManager.addListener(callback);
        }
        // The download result comes back through DownloadCallback, which matches it to an asset by
        // comparing URLs.
        cacheManager.request(url, useDiskLRU);
    }
    /**
     * 缓存回调类，用于处理下载结果的回调。
     */
    public class DownloadCallback implements CacheManager2.CacheListener {

        /**
         * A failed image, icon or video clears its flag and fails the whole load. A failed
         * screenshot is marked finished but not ready; the screenshot group fails only if every
         * tracked screenshot ends up failed.
         */
        @Override
        public void onFailure(String url) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 156) + url);
            
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotLoadStates.containsKey(url)) {
                    // With screenshots a and b pending, a failure on a leaves b unfinished, so
                    // nothing is decided yet. If b then fails too, hasAnyScreenshotReady returns
                    // false and the load fails; if b succeeds instead, its own success handler
                    // sets screenshotsReady.
                    screenshotLoadStates.put(url, true);
                    screenshotReadyStates.put(url, false);
                    if (hasAllScreenshotsReady()) {
                        screenshotsReady = hasAnyScreenshotReady();
                    }
                    // 全部就绪后一次性将截图路径写入 adInfo
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }

            // An error is posted for a failed main asset, or when every screenshot has finished
            // and none succeeded. The callback is then detached so that later results for this
            // load are ignored.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()) 
                    || TextUtils.equals(url, adInfo.getIconUrl()) 
                    || (hasAllScreenshotsReady() && !screenshotsReady))) {
                postLoadErrorToMain(new AdError(MimoAdError.ERROR_3000));
                cacheManager.removeListener(this);
                // Clearing the field lets the next cacheResource call create and register a new
                // callback.
                callback = null;
            }
        }

        @Override
        public void onSuccess(String url) {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 254));
            
            // A successful download sets the matching flag and stores the cached path that the
            // manager now returns for that URL.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(cacheManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotLoadStates.containsKey(url)) {
                    // The URL is marked both finished and ready, and its path joins those found in
                    // the cache during prepareAdAssets.
                    screenshotLoadStates.put(url, true);
                    screenshotReadyStates.put(url, true);
                    screenshotLocalPaths.put(url, cacheManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                    // The full set of screenshot paths is written once the last tracked download
                    // finishes, whether that was a success or a failure.
                    if (hasAllScreenshotsReady()) {
                        screenshotsReady = true;
                        // 全部就绪后一次性将截图路径写入 adInfo
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // Checked after every success, because any one asset may be the last one the load is
            // waiting for.
            finishLoadIfReady();
        }

    }

    /**
     * Returns true when at least one tracked screenshot downloaded successfully.
     */
    public final boolean hasAnyScreenshotReady() {
        // Nothing tracked means no downloads were needed (all were cached or absent), so the group
        // counts as ready.
        if (screenshotReadyStates.isEmpty()) return true;
        for (Map.Entry<String, Boolean> entry : screenshotReadyStates.entrySet()) {
            Boolean isReady = entry.getValue();
            if (isReady != null && isReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查所有应用截图是否已加载完成
     */
    public final boolean hasAllScreenshotsReady() {
        // Returns false while any tracked download is still pending, and true once every one has
        // finished, whether it succeeded or failed.
        if (screenshotLoadStates.isEmpty()) return true;
        for (Map.Entry<String, Boolean> entry : screenshotLoadStates.entrySet()) {
            Boolean isLoaded = entry.getValue();
            // false 表示未加载完成
            if (isLoaded != null && !isLoaded) {
                return false;
            }
        }
        return true;
    }

    public final void handleAdList(List<BaseAdInfo> adList) {
        // 3.1 拿服务端返回的广告数据做校验
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // Only the first ad in the list is used; an empty or null list is reported as
                // ERROR_2001.
                if (adList != null && adList.size() > 0) {
                    final BaseAdInfo baseAdInfo = adList.get(0);

                    // 3.2 拿服务端返回的单条广告数据进行校验
                    if (baseAdInfo == null) {
                        // This and the other ERROR_2001 report below call the listener directly on
                        // the worker thread, not through postLoadErrorToMain.
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }

                    // The request-success callback fires before any asset is checked, so a caller
                    // can see it and still receive a load failure later.
                    if (loadListener != null) {
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 92));
                        loadListener.onAdRequestSuccess();
                    }

                    // templateType has to be set before prepareAdAssets runs, because that method
                    // reads it to decide whether the icon and screenshots are needed.
                    templateType = RewardTemplateType.typeOf(baseAdInfo);
                    AdCache.put(baseAdInfo.getId(), baseAdInfo);
                    sendDspWeight(baseAdInfo);
                    // May finish the load at once, or leave it waiting on downloads that complete
                    // through DownloadCallback.
                    prepareAdAssets(baseAdInfo);
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Always reached through postLoadSuccess, so the listener is called on the main thread.
     */
    public final void notifyLoadSuccess() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 99));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    public final void sendDspWeight(BaseAdInfo baseAdInfo) {
        // Ads without DSP weight data skip the reflective call and only log.
        if (baseAdInfo.getDspWeight() == null) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 239));
            return;
        }

        try {
            // 监听器类名匹配时，通过反射把 DSP 权重回传给监听器
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
                // When the listener's class name matches, a class is looked up by name and a
                // public method taking a JSONArray is called on the listener with the ad's DSP
                // weights.
                Class clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0), JSONArray.class);
                method.setAccessible(true);
                // Any failure here is logged and ignored, including a null loadListener, which
                // throws inside the try block, so the asset loading that follows still runs.
                method.invoke(loadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception e) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 238), e);
        }
    }
}
