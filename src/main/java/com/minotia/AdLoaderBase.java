/*
 * Provides the shared base for loaders that parse a placement configuration, report results to the
 * SdkManager singleton and reschedule failed placements. initAd registers loadCallback with the
 * DownloadManager2 singleton and builds a fresh ConfigParser. onAdResult passes the result
 * settings to the optional UsageQuota tracker and sends status 0 into handleLoadError. It then
 * notifies SdkManager, and finally the optional Callback. handleLoadError records the placement
 * under a key chosen by the error code and, on debug devices, posts a DelayedLoadTask two seconds
 * later.
 */
package com.minotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.carrier.AppUtils;
import app.carrier.ConfigParser;
import app.carrier.DownloadManager2;
import app.carrier.ReaderSettings;
import app.carrier.SdkManager;
import app.carrier.UsageQuota;
import app.model2.Details;
import app.model2.Payload;
import app.util.LogUtils;
import app.util.MainThreadUtils;

public abstract class AdLoaderBase {

    public ConfigParser adManager = null;
    public boolean ready;
    public Callback callback;
    public boolean finished = false;
    public UsageQuota eventTracker = null;

    /**
     * 下载结果回调，交给SdkManager处理
     */
    public volatile DownloadManager2.Callback loadCallback = new DownloadManager2.Callback() {
        @Override
        public void onResult(Payload payload, Details details) {
            SdkManager.sharedInstance().handlePaymentResult(payload, details);
        }
    };

    public ConfigParser getAdManager() {
        return adManager;
    }

    public abstract int getAdType();

    public void onActivityPause(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    /**
     * adManager stays null until initAd has run, so call this only afterwards.
     */
    public String getAdUnitId() {
        return adManager.getXmlText();
    }

    public final void handleLoadError(String placement, int errorCode) {
        // While DownloadManager2 reports a version block, nothing is recorded or rescheduled.
        if (DownloadManager2.getInstance().isVersionBlocked()) {
            return;
        }
        // Codes 10 and 11 share one key, and codes 104, 106 and 107 share another. Any other code
        // records nothing but still reaches the checks below.
        switch (errorCode) {
            case 10:
            case 11:
                DownloadManager2.getInstance().appendValue(Base64DecryptUtils.decrypt(new byte[]{}, 107), placement);
                break;
            case 104:
            case 106:
            case 107:
                DownloadManager2.getInstance().appendValue(Base64DecryptUtils.decrypt(new byte[]{}, 31), placement);
                break;
        }
        // If the placement is already present under the checked key, it is removed and no retry is
        // scheduled.
        if (DownloadManager2.getInstance().containsValue(Base64DecryptUtils.decrypt(new byte[]{}, 222), placement)) {
            DownloadManager2.getInstance().removeValue(Base64DecryptUtils.decrypt(new byte[]{}, 51), placement);
            return;
        }
        // Retries are scheduled only on debug devices; on any other device the method ends here.
        if (!AppUtils.isDebugDevice()) {
            return;
        }

        MainThreadUtils.postDelayedOnMain(new DelayedLoadTask(this, placement), 2000L);
    }

    public abstract int getSourceType();

    public boolean isReady() {
        return ready;
    }

    public abstract boolean canLoad(Context context);

    public abstract String getPlacementId();

    public boolean loadAd(Context context) {
        return initAd(context, getPlacementId());
    }

    /**
     * Returns false only for a null context. Otherwise it replaces any previous adManager, so each
     * call parses the placement again from scratch.
     */
    public boolean initAd(Context context, String placement) {
        if (context == null) {
            return false;
        }
        DownloadManager2.getInstance().setListener(loadCallback);
        adManager = new ConfigParser();
        adManager.parse(context, placement);
        adManager.getItemCount();
        return true;
    }

    public abstract void showAd(Activity activity, ReaderSettings settings);

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onAdEvent(String name, String id, int type, String title, String message, String extra, int code, int status, String detail) {
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void onAdResult(ReaderSettings settings) {
        if (eventTracker != null) {
            eventTracker.handleResult(settings);
        }

        String summary = settings.getSummary();
        int idx = settings.getIndex();
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 170) + idx;
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), msg);
        // Status 0 counts as a failure: the summary is passed as the placement and the index as
        // the error code.
        if (settings.getStatus() == 0) {
            handleLoadError(summary, idx);
        }
        SdkManager.sharedInstance().onOrderComplete(settings);

        if (callback != null) {
            callback.onResult(settings);
        }
    }

    /**
     * Both flags are set before SdkManager is told, so isReady and isFinished already return true
     * when onPluginReady runs.
     */
    public void markFinished() {
        ready = true;
        finished = true;
        SdkManager.sharedInstance().onPluginReady(this);
    }

    public interface Callback {
        void onResult(ReaderSettings settings);
    }
}
