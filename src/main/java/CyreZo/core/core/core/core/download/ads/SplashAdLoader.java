/*
 * Loads one splash ad and shows it in a container the caller supplies. show stores the container
 * and listener, clears the container on the main thread, and sends a request through
 * AdRequestManager. Its callback passes the returned list to handleAds, which tries only the first
 * entry. loadAdImage uses a cached image path when there is one; otherwise it registers a download
 * listener and starts the download. Either route ends in onLoaded, while every failure goes
 * through reportFailure, and cancel dismisses the display and unregisters a pending listener.
 */
package CyreZo.core.core.core.core.download.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

import CyreZo.core.core.core.core.impl.AdLoadCallback;
import CyreZo.core.core.core.core.impl.ads.ViewFinder;
import CyreZo.core.core.core.core.impl.ads.ViewFinderFactory;
import CyreZo.core.core.core.core.impl.model.AdRequest;
import CyreZo.core.core.core.core.impl.server.AdRequestManager;
import CyreZo.core.core.core.core.log.Logger3;
import CyreZo.core.core.core.core.log.MainThreadRunner;
import CyreZo.core.core.core.core.log.error.AdErrorCode;

public class SplashAdLoader
{
  /**
   * Container passed to show; it is emptied there and handed to appContext in onLoaded.
   */
  public ViewGroup sdkDebug;
  // only ever cleared once a matching image download has finished
  public AbstractDownloadTask debugOn;
  /**
   * Caller's listener from show; it may be null, so every notification checks it first.
   */
  public SplashAd.SplashAdListener mainHandler;

  public CDKeyDialog appContext;

  /**
   * Shared instance from ViewFinderFactory, used both for cache lookups and for image downloads.
   */
  public ViewFinder workHandler;

  public SplashAdLoader() {
    appContext = new CDKeyDialog();
    workHandler = ViewFinderFactory.getInstance();
  }

  public final void handleFailure(AdErrorCode error) {
    reportFailure(error);
  }

  /**
   * A non-empty cached path makes the ad ready at once, without any download.
   */
  public final void loadAdImage(BaseAdInfo info) {
    String assetImageUrl = info.getAssetImageUrl();
    String cachedPath = workHandler.getCachedPath(assetImageUrl, info.isUseMsaDiskLruCache());
    if (!TextUtils.isEmpty(cachedPath)) {
      Logger3.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 35), new Object[0]);
      info.setImgLocalPath(cachedPath);
      onLoaded(info);
    } else {
      Logger3.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 209), new Object[0]);
      // The listener is registered before the download starts, so a download that finishes right
      // away still reaches it.
      debugOn = new AbstractDownloadTask(info);
      workHandler.startTask(debugOn);
      workHandler.downloadImage(assetImageUrl, info.isUseMsaDiskLruCache());
    }
  }

  public final void reportFailure(AdErrorCode error) {
    StringBuilder log = new StringBuilder();
    log.append(HexDecryptUtils.decrypt(new byte[]{}, 177)).append(error.getCode())
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 132)).append(error.getMessage());
    Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 163), log.toString());
    if (mainHandler != null) {
      mainHandler.onAdLoadFailed(error.getCode(), error.getMessage());
    }
  }

  public final void onLoaded(BaseAdInfo info) {
    if (mainHandler != null) {
      mainHandler.onAdLoaded();
    }

    // Runs even when the listener is null; the listener is simply passed along as it is.
    appContext.showAd(info, sdkDebug, mainHandler);
  }

  public final void handleAds(List<BaseAdInfo> ads) {
    AdErrorCode error = null;
    // A null list, an empty list and a null first entry all end in ERROR_2001; entries after index
    // 0 are never looked at.
    if ((ads != null) && (ads.size() > 0)) {
      BaseAdInfo baseAdInfo = ads.get(0);
      if (baseAdInfo != null) {
        loadAdImage(baseAdInfo);
        return;
      }
      error = new AdErrorCode(MimoAdError.ERROR_2001);
    } else {
      error = new AdErrorCode(MimoAdError.ERROR_2001);
    }

    reportFailure(error);
  }

  public void cancel() {
    Logger3.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 242));
    if (appContext != null) {
      appContext.dismiss();
    }
    if (debugOn != null) {
      workHandler.removeListener(debugOn);
    }
  }

  public void show(ViewGroup adContainer, String placementId, SplashAd.SplashAdListener listener) {
    Logger3.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 80), new Object[0]);
    sdkDebug = adContainer;
    // Only the clearing is posted to the main thread; the request below is sent without waiting
    // for it.
    MainThreadRunner.runOnMain(new Runnable() {
      @Override
      public void run() {
        sdkDebug.removeAllViews();
      }
    });
    mainHandler = listener;
    AdRequest request = new AdRequest();
    request.adType = 1;
    request.placementId = placementId;
    request.pageIndex = String.valueOf(0);
    request.callback = new AdLoadCallback() {
      @Override
      public void onLoaded(List<BaseAdInfo> adInfoList) {
        Logger3.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 78));
        handleAds(adInfoList);
      }

      @Override
      public void onError(AdErrorCode error) {
        StringBuilder log = new StringBuilder();
        log.append(HexDecryptUtils.decrypt(new byte[]{}, 174)).append(error.getCode());
        Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 61), log.toString());
        reportFailure(error);
      }
    };
    AdRequestManager.getInstance().show(request);
  }

  public class AbstractDownloadTask implements ViewFinder.DownloadListener {
    public BaseAdInfo info;

    public AbstractDownloadTask(BaseAdInfo info) {
      this.info = info;
    }

    @Override
    public void onFailure(String uri) {
      StringBuilder log = new StringBuilder();
      log.append(HexDecryptUtils.decrypt(new byte[]{}, 14)).append(uri);
      Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 218), log.toString());
      // The downloader may report other URLs, so only a match with this ad's image URL is acted
      // on; for any other URL the listener stays registered.
      if ((info != null) && TextUtils.equals(uri, info.getAssetImageUrl())) {
        // A failed image download becomes ERROR_3000 for the caller.
        handleFailure(new AdErrorCode(MimoAdError.ERROR_3000));
        workHandler.removeListener(this);
        debugOn = null;
      }
    }

    @Override
    public void onSuccess(String uri) {
      Logger3.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 201), new Object[0]);
      if ((info != null) && TextUtils.equals(uri, info.getAssetImageUrl())) {
        // The local path is read back from the cache under the same cache flag that was used for
        // the download.
        info.setImgLocalPath(workHandler.getCachedPath(uri, info.isUseMsaDiskLruCache()));
        onLoaded(info);
        workHandler.removeListener(this);
        debugOn = null;
      }
    }
  }
}
