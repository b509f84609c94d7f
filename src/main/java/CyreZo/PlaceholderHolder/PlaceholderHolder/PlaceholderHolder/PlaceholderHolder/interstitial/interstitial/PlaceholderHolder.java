/*
 * Loads one interstitial ad, gets its image, icon and video from the local cache or by download,
 * and tells the caller when the ad can be shown. loadAd clears the three ready flags and sends an
 * AdRequest. The loader's callback passes the result list to loadList, which takes the first entry
 * on a background executor and binds it through bindAdInfo or bindAdInfoNoDsp, depending on
 * template support. Each cached asset sets its flag at once, and each missing one starts a
 * download that the AnalyticsManager callback watches. Both routes end in tryComplete, so showAd
 * should be called only after the load-success callback.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.interstitial.interstitial;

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

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.Logger3;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.AdSource;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.AdTaskExecutor;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.CDKeyDialog;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.CheckUtils;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.AdInfoUtils;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.error.AdError;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.file.FileUtils;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.track.AdTracker;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.server.AdLoadCallback;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.server.loader.AdLoader;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.server.request.AdRequest;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.server.resource.ViewFinder;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.server.resource.ViewFinderFactory;

public class PlaceholderHolder {

    /**
     * Ad currently bound. Both bind methods set it, and showAd, extractVideoFrame and the tracker
     * report read it, so it stays null until a load reaches the bind step.
     */
    public BaseAdInfo workHandler;
    /**
     * Ready flag for the main image. It is cleared in loadAd and set when the image URL is already
     * cached or its download succeeds.
     */
    public boolean uuid = false;
    /**
     * Ready flag for the app icon. It is also set directly when the icon URL is empty, the
     * template needs no icon, or (on the no-DSP path) the ad is not a video.
     */
    public boolean getUuid = false;
    /**
     * Ready flag for the video. It is set directly for non-video ads, so tryComplete never waits
     * on a video that does not exist.
     */
    public boolean videoReady = false;
    /**
     * Download callback registered with debugOn. cacheResource creates it lazily, so one instance
     * serves every pending URL of a load; tryComplete or a relevant download failure unregisters
     * and clears it.
     */
    public AnalyticsManager mainHandler;
    /**
     * Template type of the bound ad. Only bindAdInfo assigns it, so on the bindAdInfoNoDsp path it
     * keeps whatever value an earlier load left, which extractVideoFrame then checks.
     */
    public InterstitialTemplateType closeButton;
    /**
     * Caller's load listener, stored by loadAd. Every notification path checks it for null before
     * calling it, except checkDspWeight.
     */
    public InterstitialAd.InterstitialAdLoadListener appContext;
    /**
     * Shared resource finder. Its cacheFile result is treated as a cache miss when empty, and
     * cache starts a download whose outcome arrives through registered callbacks.
     */
    public final ViewFinder debugOn = ViewFinderFactory.getInstance();
    public final InterstitialUIController sdkDebug = new InterstitialUIController();
    public final InterstitialUIControllerNew enabled = new InterstitialUIControllerNew();
    /**
     * Frame grabbed from the local video in tryComplete and handed to the new UI controller in
     * showAd. It may be null when the template needs no frame or extraction failed.
     */
    public Bitmap videoFrame;

    /**
     * The static accessors below let the anonymous and inner classes reach private-looking state
     * and methods through a holder reference. Each setter returns the value it stored.
     */
    public static void checkDsp(PlaceholderHolder holder, BaseAdInfo info) {
        holder.checkDspWeight(info);
    }

    public static void failLoad(PlaceholderHolder holder, AdError error) {
        holder.onLoadError(error);
    }

    public static void reportError(PlaceholderHolder holder, AdError error) {
        holder.notifyFailed(error);
    }

    public static void bindNoDsp(PlaceholderHolder holder, BaseAdInfo info) {
        holder.bindAdInfoNoDsp(info);
    }

    public static InterstitialAd.InterstitialAdLoadListener getListener(PlaceholderHolder holder) {
        return holder.appContext;
    }

    public static boolean setIconReady(PlaceholderHolder holder, boolean ready) {
        holder.getUuid = ready;
        return ready;
    }

    public static boolean setVideoReady(PlaceholderHolder holder, boolean ready) {
        holder.videoReady = ready;
        return ready;
    }

    public static boolean setImgReady(PlaceholderHolder holder, boolean ready) {
        holder.uuid = ready;
        return ready;
    }

    public static void onListLoaded(PlaceholderHolder holder, List<BaseAdInfo> infoList) {
        holder.loadList(infoList);
    }

    public static AnalyticsManager setCallback(PlaceholderHolder holder, AnalyticsManager callback) {
        holder.mainHandler = callback;
        return callback;
    }

    public static void callTryComplete(PlaceholderHolder holder) {
        holder.tryComplete();
    }

    public static BaseAdInfo getAdInfo(PlaceholderHolder holder) {
        return holder.workHandler;
    }

    public static ViewFinder getFinder(PlaceholderHolder holder) {
        return holder.debugOn;
    }

    public static void callNotifySuccess(PlaceholderHolder holder) {
        holder.notifySuccess();
    }

    public static void callBindAdInfo(PlaceholderHolder holder, BaseAdInfo info) {
        holder.bindAdInfo(info);
    }

    public void destroy() {
        sdkDebug.e();
    }

    /**
     * Despite the name, nothing is displayed here. The runnable posted through CDKeyDialog.post
     * reports load success to the listener and then records a load event in AdTracker with the
     * current time. It is skipped when no ad is bound.
     */
    public final void showAdInternal() {
        CDKeyDialog.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.InterstitialAdLoadListener listener = PlaceholderHolder.getListener(PlaceholderHolder.this);
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
                if (PlaceholderHolder.getAdInfo(PlaceholderHolder.this) != null) {
                    String upId = PlaceholderHolder.getAdInfo(PlaceholderHolder.this).getUpId();
                    BaseAdInfo adInfo = PlaceholderHolder.getAdInfo(PlaceholderHolder.this);
                    long now = System.currentTimeMillis();
                    AdTracker.reportLoad(upId, adInfo, HexDecryptUtils.decrypt(new byte[]{}, 155), null, now, null);
                }
            }
        });
    }

    /**
     * Chooses the new controller only when all three conditions hold. For example, a null activity
     * falls back to sdkDebug even for a supported template, and in that case the extracted
     * videoFrame is not passed on.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener adInteractionListener) {
        boolean useNewController = false;
        if (activity != null && workHandler != null && AdSource.isSupported(workHandler.getTemplateType())) {
            useNewController = true;
        }
        if (useNewController) {
            enabled.a(videoFrame);
            enabled.a(activity, workHandler, adInteractionListener);
        } else {
            sdkDebug.a(activity, workHandler, adInteractionListener);
        }
    }


    /**
     * Download callback shared by every pending asset of the current ad. It matches each reported
     * URL against the ad's image, video and icon URLs to decide which flag to set.
     */
    public class AnalyticsManager implements ViewFinder.Callback {
        public BaseAdInfo adInfo;

        public AnalyticsManager(BaseAdInfo baseAdInfo) {
            adInfo = baseAdInfo;
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger3.debug(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 74) + url);
            // Only failures for this ad's own URLs abort the load. A failure for an unrelated URL
            // is just logged and the callback stays registered.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl()))) {
                // The failure is posted through onLoadError, and the callback is removed and
                // cleared right away, so later successes for the other assets no longer reach
                // tryComplete.
                PlaceholderHolder.failLoad(PlaceholderHolder.this, new AdError(MimoAdError.ERROR_3000));
                PlaceholderHolder.getFinder(PlaceholderHolder.this).removeCallback(this);
                PlaceholderHolder.setCallback(PlaceholderHolder.this, null);
            }
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 234), new Object[0]);
            // Each matched URL sets its flag and stores the cached local path on the ad, so the UI
            // controllers can read the files from disk.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    PlaceholderHolder.setImgReady(PlaceholderHolder.this, true);
                    adInfo.setImgLocalPath(PlaceholderHolder.getFinder(PlaceholderHolder.this).cacheFile(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    PlaceholderHolder.setVideoReady(PlaceholderHolder.this, true);
                    PlaceholderHolder.getAdInfo(PlaceholderHolder.this).setVideoLocalPath(PlaceholderHolder.getFinder(PlaceholderHolder.this).cacheFile(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, PlaceholderHolder.getAdInfo(PlaceholderHolder.this).getIconUrl())) {
                    PlaceholderHolder.setIconReady(PlaceholderHolder.this, true);
                    PlaceholderHolder.getAdInfo(PlaceholderHolder.this).setIconLocalPath(PlaceholderHolder.getFinder(PlaceholderHolder.this).cacheFile(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs even when the URL matched nothing. This is harmless because tryComplete only
            // acts once all three flags are true.
            PlaceholderHolder.callTryComplete(PlaceholderHolder.this);
        }
    }


    /**
     * Returns a bitmap only for the GH templates or when AdInfoUtils says the ad needs a frame,
     * and only when the local video file exists. Every other case returns null.
     */
    public final Bitmap extractVideoFrame() {
        if ((closeButton == InterstitialTemplateType.TEMPLATE_GH) || (closeButton == InterstitialTemplateType.TEMPLATE_DEFAULT_GH)
                || (AdInfoUtils.needsVideoFrame(workHandler))) {
            String videoPath = workHandler.getVideoLocalPath();
            if (FileUtils.exists(videoPath)) {
                Bitmap bitmap = null;
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(videoPath);
                    if ((closeButton == InterstitialTemplateType.TEMPLATE_GH) || (closeButton == InterstitialTemplateType.TEMPLATE_DEFAULT_GH)) {
                        // In MediaMetadataRetriever, time 0 with option 2 (the closest sync frame)
                        // picks the opening frame, which CheckUtils.check may then replace or
                        // adjust.
                        bitmap = mediaMetadataRetriever.getFrameAtTime(0L, 2);
                        bitmap = CheckUtils.check(bitmap);
                        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 129));
                    } else {
                        // Metadata key 9 is the duration in milliseconds. If it is missing or
                        // cannot be parsed, duration stays 0 and the first frame is taken instead.
                        String durationStr = mediaMetadataRetriever.extractMetadata(9);

                        long duration = 0L;
                        try {
                            duration = Long.parseLong(durationStr);
                        } catch (Exception e) {
                        }
                        // getFrameAtTime takes microseconds, so the duration is scaled by 1000.
                        // For example, 15000 ms becomes 15,000,000 µs, which selects the frame
                        // near the end of the clip.
                        bitmap = mediaMetadataRetriever.getFrameAtTime(1000L * duration, 2);
                        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 17));
                    }
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
                // Any exception from the retriever is swallowed, so the caller gets whatever
                // bitmap was assigned before the failure, which is often null.
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Binding path for templates that AdSource does not support. It checks image, video and icon,
     * in that order, without reading the template's icon rule, and leaves closeButton untouched.
     */
    public final void bindAdInfoNoDsp(BaseAdInfo info) {
        workHandler = info;

        String url = info.getAssetImageUrl();
        String localPath = debugOn.cacheFile(url, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 5), new Object[0]);
            info.setImgLocalPath(localPath);
            uuid = true;
        } else {
            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 162), new Object[0]);
            // On a cache miss the download is started and uuid stays false until the callback
            // reports success for this URL.
            cacheResource(url, info.isUseMsaDiskLruCache());
        }

        if (info.isVideoAd()) {
            url = info.getVideoUrl();
            localPath = debugOn.cacheFile(url, info.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(localPath)) {
                Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 174), new Object[0]);
                info.setVideoLocalPath(localPath);
                videoReady = true;
            } else {
                Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 70), new Object[0]);
                cacheResource(url, info.isUseMsaDiskLruCache());
            }

            url = info.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                localPath = debugOn.cacheFile(url, info.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath)) {
                    Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 194), new Object[0]);
                    cacheResource(url, info.isUseMsaDiskLruCache());
                } else {
                    Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 159), new Object[0]);
                    info.setIconLocalPath(localPath);
                    getUuid = true;
                }
            } else {
                getUuid = true;
            }
        } else {
            // A non-video ad needs neither a video nor an icon here, so both flags are set and
            // only the image can hold up completion.
            videoReady = true;
            getUuid = true;
        }

        // Covers the case where every asset was already cached. The ad then completes
        // synchronously on the executor thread, and no callback is ever registered.
        tryComplete();
    }

    /**
     * The flags are reset before the request so leftovers from an earlier load cannot trigger
     * completion early. The listener is replaced for this and later callbacks.
     */
    public void loadAd(String placementId, InterstitialAd.InterstitialAdLoadListener interstitialAdLoadListener) {
        uuid = false;
        videoReady = false;
        getUuid = false;
        appContext = interstitialAdLoadListener;
        AdLoadCallback adParamsHolder = new AdLoadCallback() {
            @Override
            public void onError(AdError error) {
                // Loader errors go straight to the listener on the calling thread, unlike download
                // errors, which are posted through onLoadError.
                PlaceholderHolder.reportError(PlaceholderHolder.this, error);
            }

            @Override
            public void onLoaded(List<BaseAdInfo> infoList) {
                PlaceholderHolder.onListLoaded(PlaceholderHolder.this, infoList);
            }
        };
        // The request carries the placement as loadKey, a fixed adId of "0" and the callback built
        // above. The AdLoader singleton runs it.
        AdRequest request = new AdRequest();
        request.setAnalytic = 1;
        request.loadKey = placementId;
        request.adId = String.valueOf(0);

        request.callback = adParamsHolder;
        AdLoader.getInstance().loadAdInfo(request);
    }

    /**
     * Binding path for supported templates. The template type decides whether an icon download is
     * needed; for example, a type whose isNeedDownloadAppIconResource returns false marks the icon
     * ready without checking the URL.
     */
    public final void bindAdInfo(BaseAdInfo info) {
        workHandler = info;
        closeButton = InterstitialTemplateType.typeOf(info);

        String url = info.getAssetImageUrl();
        String localPath = debugOn.cacheFile(url, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 115), new Object[0]);
            info.setImgLocalPath(localPath);
            uuid = true;
        } else {
            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 11), new Object[0]);
            cacheResource(url, info.isUseMsaDiskLruCache());
        }

        if (closeButton.isNeedDownloadAppIconResource()) {
            url = info.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                localPath = debugOn.cacheFile(url, info.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath)) {
                    Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 130), new Object[0]);
                    cacheResource(url, info.isUseMsaDiskLruCache());
                } else {
                    Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 7), new Object[0]);
                    info.setIconLocalPath(localPath);
                    getUuid = true;
                }
            } else {
                getUuid = true;
            }
        } else {
            getUuid = true;
        }

        // For video ads a cache miss starts a download. For example, with the image and icon
        // cached but no cached video, only videoReady is still false, so tryComplete waits for
        // onDownloadSuccess on the video URL.
        if (info.isVideoAd()) {
            url = info.getVideoUrl();
            localPath = debugOn.cacheFile(url, info.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 149), new Object[0]);
                cacheResource(url, info.isUseMsaDiskLruCache());
            } else {
                Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 157), new Object[0]);
                info.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        tryComplete();
    }

    /**
     * Posts the failure through CDKeyDialog.post instead of calling the listener on the download
     * callback's thread.
     */
    public final void onLoadError(final AdError error) {
        CDKeyDialog.post(new Runnable() {
            @Override
            public void run() {
                PlaceholderHolder.reportError(PlaceholderHolder.this, error);
            }
        });
    }

    // Hands the DSP weights to the listener by reflection when its class name matches.
    public final void checkDspWeight(BaseAdInfo info) {
        // Without DSP weights the method only logs. Any exception in the reflective lookup or call
        // is caught and logged, so the load carries on either way.
        if (info.getDspWeight() != null) {
            try {
                if ((appContext.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 199)))
                        || (appContext.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 248)))) {
                    // The method is looked up on the class loaded by name but invoked on
                    // appContext, so the call only succeeds when the listener is an instance of
                    // that class.
                    Class hooked = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 249));
                    Method declaredMethod = hooked.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 230), new Class[]{JSONArray.class});
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(appContext, new Object[]{info.getDspWeight()});
                }
            } catch (Exception e) {
                Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 189), e);
            }
        } else
            Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 197));
    }

    /**
     * Acts only when the image, video and icon flags are all true. The frame is extracted first so
     * that showAd can use it, and the callback is then detached so later download events cannot
     * complete the ad twice.
     */
    public final void tryComplete() {
        if ((uuid) && (videoReady) && (getUuid)) {
            videoFrame = extractVideoFrame();
            showAdInternal();
            debugOn.removeCallback(mainHandler);
            mainHandler = null;
        }
    }


    /**
     * The result is handled on AdTaskExecutor's pool. Only the first entry is used, and a null
     * list, an empty list or a null first entry all report ERROR_2001.
     */
    public final void loadList(final List<BaseAdInfo> infoList) {
        AdTaskExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                if ((infoList == null) || (infoList.size() <= 0)) {
                    PlaceholderHolder.reportError(PlaceholderHolder.this, new AdError(MimoAdError.ERROR_2001));
                } else {
                    BaseAdInfo info = infoList.get(0);
                    if (info != null) {
                        // Request success is reported before any asset is fetched, so the listener
                        // sees onAdRequestSuccess first and onAdLoadSuccess or onAdLoadFailed
                        // later.
                        PlaceholderHolder.callNotifySuccess(PlaceholderHolder.this);
                        PlaceholderHolder.checkDsp(PlaceholderHolder.this, info);

                        if (AdSource.isSupported(info.getTemplateType())) {
                            PlaceholderHolder.callBindAdInfo(PlaceholderHolder.this, info);
                        } else {
                            PlaceholderHolder.bindNoDsp(PlaceholderHolder.this, info);
                        }
                    } else {
                        PlaceholderHolder.reportError(PlaceholderHolder.this, new AdError(MimoAdError.ERROR_2001));
                    }
                }
            }
        });
    }

    /**
     * Registers the shared callback only on first use, so several pending URLs of one ad reuse a
     * single AnalyticsManager. The callback captures workHandler as it is when it is created.
     */
    public final void cacheResource(String url, boolean useMsa) {
        if (mainHandler == null) {
            mainHandler = new AnalyticsManager(workHandler);
            debugOn.addCallback(mainHandler);
        }
        debugOn.cache(url, useMsa);
    }


    public final void notifySuccess() {
        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 63));
        if (appContext != null)
            appContext.onAdRequestSuccess();
    }

    /**
     * The AdError's code and message are passed to the listener as they are. Without a listener
     * the failure is dropped silently.
     */
    public final void notifyFailed(AdError error) {
        if (appContext != null)
            appContext.onAdLoadFailed(error.getCode(), error.getMessage());
    }

}
