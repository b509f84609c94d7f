/*
 * Loads one reward video ad through AdRequestManager, then finds cached copies of its image, icon,
 * video and, for the TEMPLATE_6 layouts, its app screenshots, and downloads the missing ones
 * through the shared ViewFinder. Load success is reported only when the four readiness flags are
 * all true. loadAd resets the flags and sends the request. handleAdsLoaded moves to
 * AdTaskExecutor, takes the first ad and calls prepareResources. ResourceDownloadListener then
 * updates the same flags and screenshot maps as downloads finish. showAd needs adContainer, which
 * prepareResources sets, and launches the reward activity that matches the ad's template type.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.reward.AnalyticsManager;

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

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.cache.ActivityChecker;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.network.AdRequestListener;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.network.cache.ViewFinder;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.network.cache.ViewFinderProvider;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.network.manager.AdRequestManager;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.network.request.AdRequest;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.AdResult;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.AdTaskExecutor;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.CDKey;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.Logger3;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.error.AdError;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.file.FileUtils;

/**
 * Holds the state of one load at a time, because loadAd and prepareResources overwrite the flags,
 * the maps and adContainer for each new ad.
 */
public class CDKeyDialog {

    /**
     * The ad being prepared or shown. It stays null until prepareResources runs, which is why
     * showAd and destroy check it.
     */
    public BaseAdInfo adContainer;
    /**
     * Shared ViewFinder from the constructor, used for cache lookups, downloads and
     * download-listener registration.
     */
    public ViewFinder appContext;
    /**
     * Template type set in handleAdsLoaded before prepareResources, which reads it to decide
     * whether the icon and the screenshots are needed.
     */
    public RewardTemplateType closeContainer;
    // readiness of the image, video, icon and screenshots, in this order
    public boolean sdkDebug = false;
    public boolean enabled = false;
    public boolean count = false;
    public boolean debugOn = false;
    /**
     * Load listener passed to loadAd. It gets onAdRequestSuccess, onAdLoadSuccess or
     * onAdLoadFailed, and applyDspWeight may hand it the DSP weights.
     */
    public RewardVideoAd.RewardVideoLoadListener closeButton;

    /**
     * Launch intent built by buildLaunchIntent and started by showAd.
     */
    public Intent rootView;
    // screenshot url -> download finished, successfully or not
    public final Map<String, Boolean> applyLayout = new HashMap<>();
    // screenshot url -> download succeeded
    public final Map<String, Boolean> templateType = new HashMap<>();
    // screenshot url -> cached local path
    public final Map<String, String> uuid = new HashMap<>();

    /**
     * The one download listener, registered lazily by startDownload and shared by all downloads.
     * It is set back to null after a failed load so the next download registers a fresh one.
     */
    public ResourceDownloadListener adInfoHolder;

    public CDKeyDialog() {
        this.appContext = ViewFinderProvider.getInstance();
    }

    /**
     * Drops the ad from AdSource by id. It does nothing if no ad was ever prepared.
     */
    public void destroy() {
        if (adContainer != null) {
            AdSource.getInstance().removeAd(adContainer.getId());
        }
    }

    /**
     * Only works after a load has set adContainer. With a null ad or activity it logs and returns
     * without launching anything.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adContainer == null || activity == null) {
                Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 120) + (adContainer == null) + Base64DecryptUtils.decrypt(new byte[]{}, 206) + (activity == null));
                return;
            }
            Logger3.debug(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            adContainer.setLaunchActivity(activity);
            // The intent carries only the ad id, so the ad is registered in ActivityChecker under
            // that id before the activity starts.
            ActivityChecker.putAdInfo(adContainer.getId(), adContainer);
            buildLaunchIntent(activity);
            // The interaction listener is stored in AdSource by ad id and replaced only when a
            // different listener is passed.
            if (AdSource.getInstance().getInteractionListener(adContainer.getId()) != listener) {
                AdSource.getInstance().setInteractionListener(adContainer.getId(), listener);
            }
            activity.startActivity(rootView);

        } catch (Exception e) {
            // Any failure while launching is logged and swallowed, so the caller gets no sign that
            // showAd failed.
            Logger3.errorWithException(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 219), e);
        }
    }

    public final void buildLaunchIntent(Activity activity) {
        // New-template ads open RewardVideoAdActivityNew and all others open
        // RewardVideoAdActivity. Both get the ad id as an extra.
        rootView = AdResult.isNewTemplate(adContainer.getTemplateType()) ? new Intent(activity, RewardVideoAdActivityNew.class) : new Intent(activity, RewardVideoAdActivity.class);
        rootView.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 181), adContainer.getId());
    }

    /**
     * Clears all four readiness flags so that readiness left over from a previous ad on this
     * instance cannot trigger success early. It asks for a single ad with request type "0".
     */
    public void loadAd(String codeId, RewardVideoAd.RewardVideoLoadListener listener) {
        AdRequest task = new AdRequest();
        this.closeButton = listener;
        this.sdkDebug = false;
        this.enabled = false;
        this.count = false;
        this.debugOn = false;
        task.adCount = 1;
        task.upId = codeId;
        task.requestType = String.valueOf(0);
        task.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adContainerList) {
                // Runs when the request returns. The resource work is then handed to the executor
                // in handleAdsLoaded.
                handleAdsLoaded(adContainerList);
            }

            @Override
            public void onAdsFailed(AdError error) {
                notifyLoadFailed(error);
            }
        };
        AdRequestManager.getInstance().request(task);
    }

    public final void handleAdsLoaded(List<BaseAdInfo> adContainerList) {
        // The cache lookups and the download setup run on AdTaskExecutor.executor, not on the
        // thread that delivered the result.
        AdTaskExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a null first entry, fails with ERROR_2001. Only the
                // first ad is used and any others are ignored.
                if (adContainerList != null && adContainerList.size() > 0) {
                    BaseAdInfo adModel = adContainerList.get(0);
                    if (adModel == null) {
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    if (null != closeButton) {
                        Logger3.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 154));
                        // Signals only that the request returned an ad. onAdLoadSuccess comes
                        // later, once the resources are ready.
                        closeButton.onAdRequestSuccess();
                    }
                    // Must be set before prepareResources, which dereferences closeContainer.
                    closeContainer = RewardTemplateType.typeOf(adModel);
                    ActivityChecker.putAdInfo(adModel.getId(), adModel);
                    applyDspWeight(adModel);
                    prepareResources(adModel);
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    public final void postLoadSuccess() {
        // Load success always reaches the listener through CDKey.runOnMainThread.
        CDKey.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void postLoadFailed(final AdError error) {
        // Download failures reach the listener through the main thread. The failures inside
        // handleAdsLoaded call notifyLoadFailed directly on the executor thread instead.
        CDKey.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Logs the code and message, then forwards both to the load listener when there is one.
     */
    public final void notifyLoadFailed(AdError error) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 151) + error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 250) + error.getErrorMessage();
        Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 177), message);
        if (closeButton != null) {
            closeButton.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    // passes the DSP weights to the load listener through reflection when it is of the expected class
    public final void applyDspWeight(final BaseAdInfo adContainer) {
        // An ad with no DSP weights just logs and returns.
        if (adContainer.getDspWeight() == null) {
            Logger3.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 109));
            return;
        }
        try {
            // The weights are passed only when the listener's class name contains the expected
            // text. Other listeners are skipped silently.
            if (!closeButton.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                return;
            }
            // Looks up a class by name and its public method that takes a JSONArray, then calls
            // that method on the listener with the weights. Any reflection error is logged and
            // swallowed.
            Class<?> baseClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 144));
            Method method = baseClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 137), JSONArray.class);
            method.setAccessible(true);
            method.invoke(closeButton, adContainer.getDspWeight());
        } catch (Exception e) {
            Logger3.logException(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 127), e);
        }
    }

    /**
     * Sets each readiness flag at once when the resource is absent or cached, and otherwise starts
     * a download that ResourceDownloadListener will finish. It ends with checkResourcesReady, so a
     * fully cached ad succeeds here without waiting for any callback.
     */
    public final void prepareResources(final BaseAdInfo adContainer) {
        this.adContainer = adContainer;
        String url = adContainer.getAssetImageUrl();
        // An ad with no image URL counts as having its image ready.
        if (!TextUtils.isEmpty(url)) {
            String cachedPath = appContext.getCachedPath(url, adContainer.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Object[] args = new Object[]{};
                Logger3.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 159), args);
                startDownload(url, adContainer.isUseMsaDiskLruCache());
            } else {
                Object[] args = new Object[]{};
                Logger3.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 146), args);
                adContainer.setImgLocalPath(cachedPath);
                sdkDebug = true;
            }
        } else {
            sdkDebug = true;
        }
        // The icon is needed for old templates, or for new ones whose template type asks for it.
        // In every other case the icon counts as ready.
        if (!AdResult.isNewTemplate(this.adContainer.getTemplateType()) || this.closeContainer.isNeedDownloadAppIconResource()) {
            String iconUrl = adContainer.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedPath = appContext.getCachedPath(iconUrl, adContainer.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedPath)) {
                    Object[] args = new Object[]{};
                    Logger3.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 244), args);
                    startDownload(iconUrl, adContainer.isUseMsaDiskLruCache());
                } else {
                    Object[] args = new Object[]{};
                    Logger3.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 30), args);
                    adContainer.setIconLocalPath(cachedPath);
                    count = true;
                }
            } else {
                count = true;
            }
        } else {
            count = true;
        }
        // Screenshots are tracked only for new-template ads of type TEMPLATE_6 or
        // TEMPLATE_6_HORIZONTAL. All other ads have debugOn set straight away.
        if (AdResult.isNewTemplate(this.adContainer.getTemplateType()) && (this.closeContainer == RewardTemplateType.TEMPLATE_6 || this.closeContainer == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // The maps are cleared so that entries from a previous ad cannot count toward this
            // one.
            this.templateType.clear();
            this.applyLayout.clear();
            this.uuid.clear();
            for (String s : adContainer.getAppScreenshotUrls()) {
                // Empty screenshot URLs are skipped and never tracked.
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                String p = appContext.getCachedPath(s, adContainer.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(p)) {
                    // A missing screenshot goes into both maps as false, meaning not finished and
                    // not succeeded. Cached ones only get their path in uuid.
                    this.templateType.put(s, false);
                    this.applyLayout.put(s, false);
                    Object[] keyArg = new Object[]{};
                    Logger3.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 162), keyArg);
                    startDownload(s, adContainer.isUseMsaDiskLruCache());
                } else {
                    Object[] keyArg = new Object[]{};
                    Logger3.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 37), keyArg);
                    uuid.put(s, p);
                }
            }
            // Only screenshots still downloading appear in applyLayout. For example, with 3 URLs
            // of which 2 are cached, applyLayout holds one false entry, this check fails, and
            // debugOn waits for the listener. With all 3 cached the map is empty and the
            // screenshots are ready here.
            if (areAllScreenshotsDone()) {
                adContainer.setAppScreenshotsLocalPath(uuid);
                debugOn = true;
            }
        } else {
            debugOn = true;
        }
        // Only video ads need the video. Non-video ads count the video as ready.
        if (adContainer.isVideoAd()) {
            String videoUrl = adContainer.getVideoUrl();
            String videoLocalPath = appContext.getCachedPath(videoUrl, adContainer.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLocalPath)) {
                Object[] keyArg = new Object[]{};
                Logger3.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 85), keyArg);
                startDownload(videoUrl, adContainer.isUseMsaDiskLruCache());
            } else {
                Object[] keyArg = new Object[]{};
                Logger3.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 95), keyArg);
                adContainer.setVideoLocalPath(videoLocalPath);
                enabled = true;
            }
        } else {
            enabled = true;
        }
        checkResourcesReady();
    }

    public final void notifyLoadSuccess() {
        Logger3.debug(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 8));
        if (closeButton != null) {
            closeButton.onAdLoadSuccess();
        }
    }

    /**
     * Registers the shared listener before the first download, so that callbacks for every URL go
     * to ResourceDownloadListener.
     */
    public final void startDownload(String url, boolean useMsa) {
        if (adInfoHolder == null) {
            adInfoHolder = new ResourceDownloadListener();
            appContext.addListener(adInfoHolder);
        }
        appContext.download(url, useMsa);
    }

    /**
     * True when nothing is pending. An empty map counts as done, a false value means still
     * downloading, and null values are ignored.
     */
    public final boolean areAllScreenshotsDone() {
        if (applyLayout.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : applyLayout.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && !value) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when there is nothing to track or at least one screenshot downloaded. For example,
     * {a:false, b:true} gives true and {a:false} gives false.
     */
    public final boolean hasAnyScreenshotSucceeded() {
        if (templateType.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : templateType.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the local video file does not exist or when any step throws.
     */
    public final Bitmap getVideoLastFrame() {
        Bitmap bitmap = null;
        String videoLocalPath = adContainer.getVideoLocalPath();
        if (!FileUtils.exists(videoLocalPath)) {
            return bitmap;
        }
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoLocalPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration_long = 0;
            try {
                // The duration metadata is in milliseconds. If it cannot be parsed it stays 0, and
                // the frame is then taken from the start.
                duration_long = Long.parseLong(duration);
            } catch (Exception e) {
            }
            // getFrameAtTime expects microseconds, so the value is multiplied by 1000. For
            // example, "15000" ms becomes 15,000,000 µs, and OPTION_CLOSEST_SYNC picks the nearest
            // sync frame to that time.
            bitmap = mmr.getFrameAtTime(duration_long * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger3.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 238));
            mmr.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    public final void checkResourcesReady() {
        // Success needs all four flags. The last video frame is stored in AdSource under the ad id
        // before success is posted.
        if (sdkDebug && enabled && count && debugOn) {
            AdSource.getInstance().putVideoLastFrame(adContainer.getId(), getVideoLastFrame());
            postLoadSuccess();
        }
    }

    /**
     * Matches each finished URL against the image, then the icon, then the video, then the tracked
     * screenshots, and the first match wins. All state it changes belongs to the enclosing
     * CDKeyDialog.
     */
    public class ResourceDownloadListener implements ViewFinder.DownloadListener {
        @Override
        public void onDownloadFailed(String url) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 216) + url;
            Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 87), message);
            if (CDKeyDialog.this.adContainer != null) {
                if (TextUtils.equals(url, CDKeyDialog.this.adContainer.getAssetImageUrl())) {
                    // A failed image, icon or video download clears its flag, and the check below
                    // then fails the whole load.
                    CDKeyDialog.this.sdkDebug = false;
                } else if (TextUtils.equals(url, CDKeyDialog.this.adContainer.getIconUrl())) {
                    CDKeyDialog.this.count = false;
                } else if (TextUtils.equals(url, CDKeyDialog.this.adContainer.getVideoUrl())) {
                    CDKeyDialog.this.enabled = false;
                } else if (CDKeyDialog.this.applyLayout.containsKey(url)) {
                    // A failed screenshot counts as finished but not succeeded. Once all
                    // screenshots are finished, they count as ready only if at least one
                    // succeeded. For example, if both of two pending screenshots fail, debugOn
                    // stays false and the load fails.
                    CDKeyDialog.this.applyLayout.put(url, true);
                    CDKeyDialog.this.templateType.put(url, false);
                    if (CDKeyDialog.this.areAllScreenshotsDone()) {
                        CDKeyDialog.this.debugOn = CDKeyDialog.this.hasAnyScreenshotSucceeded();
                    }
                    if (CDKeyDialog.this.debugOn) {
                        CDKeyDialog.this.adContainer.setAppScreenshotsLocalPath(CDKeyDialog.this.uuid);
                    }
                }
            }

            // The load fails on any image, video or icon failure, or when every screenshot has
            // finished and none succeeded. After a failure the listener is removed and cleared so
            // later downloads do not report to this load.
            if (CDKeyDialog.this.adContainer != null && (TextUtils.equals(url, CDKeyDialog.this.adContainer.getAssetImageUrl()) || TextUtils.equals(url, CDKeyDialog.this.adContainer.getVideoUrl()) || TextUtils.equals(url, CDKeyDialog.this.adContainer.getIconUrl()) || (CDKeyDialog.this.areAllScreenshotsDone() && !CDKeyDialog.this.debugOn))) {
                CDKeyDialog.this.postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                CDKeyDialog.this.appContext.removeListener(this);
                CDKeyDialog.this.adInfoHolder = null;
            }
        }

        @Override
        public void onDownloadSuccess(String url) {
            Object[] keyArg = new Object[]{};
            Logger3.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 1), keyArg);
            if (CDKeyDialog.this.adContainer != null) {
                if (TextUtils.equals(url, CDKeyDialog.this.adContainer.getAssetImageUrl())) {
                    CDKeyDialog.this.sdkDebug = true;
                    // The local path is read back from the cache by URL once the download
                    // completes.
                    CDKeyDialog.this.adContainer.setImgLocalPath(CDKeyDialog.this.appContext.getCachedPath(url, CDKeyDialog.this.adContainer.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, CDKeyDialog.this.adContainer.getIconUrl())) {
                    CDKeyDialog.this.count = true;
                    CDKeyDialog.this.adContainer.setIconLocalPath(CDKeyDialog.this.appContext.getCachedPath(url, CDKeyDialog.this.adContainer.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, CDKeyDialog.this.adContainer.getVideoUrl())) {
                    CDKeyDialog.this.enabled = true;
                    CDKeyDialog.this.adContainer.setVideoLocalPath(CDKeyDialog.this.appContext.getCachedPath(url, CDKeyDialog.this.adContainer.isUseMsaDiskLruCache()));
                } else if (CDKeyDialog.this.applyLayout.containsKey(url)) {
                    // Marks the screenshot as both finished and succeeded, and records its cached
                    // path in uuid.
                    CDKeyDialog.this.templateType.put(url, true);
                    CDKeyDialog.this.applyLayout.put(url, true);
                    CDKeyDialog.this.uuid.put(url, CDKeyDialog.this.appContext.getCachedPath(url, CDKeyDialog.this.adContainer.isUseMsaDiskLruCache()));
                    // Becomes ready as soon as nothing is pending, even if some screenshots failed
                    // earlier, because this one succeeded.
                    if (CDKeyDialog.this.areAllScreenshotsDone()) {
                        CDKeyDialog.this.debugOn = true;
                        CDKeyDialog.this.adContainer.setAppScreenshotsLocalPath(CDKeyDialog.this.uuid);
                    }
                }
            }
            // Readiness is rechecked after every successful download, including ones that match no
            // resource of this ad. The failure path never calls it.
            CDKeyDialog.this.checkResourcesReady();
        }
    }
}
