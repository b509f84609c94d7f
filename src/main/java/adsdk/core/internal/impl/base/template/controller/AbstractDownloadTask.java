/*
 * Binds one ad info to a host ViewGroup, renders the ad's H5 template into a TemplateAdView on the
 * UI thread, and passes the view's events back out. bind stores the ad, the container and the
 * listener, and stamps uuid; the posted render then either fails through reportRenderError or the
 * catch block, or adds the view and calls showAd. The view's clicks, privacy and permission links
 * and close go through the listener built by createActionListener. That listener shares the
 * tracker, click handler and interaction listener fields with the rest of the class. destroy
 * releases the click handler and empties the container.
 */
package adsdk.core.internal.impl.base.template.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import render.core.web.h5.template.ui.view.TemplateAdView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.internal.impl.base.click.ClickHandler;
import adsdk.core.internal.impl.base.manager.AdInfoCache;
import adsdk.core.internal.impl.base.manager.AdItem;
import adsdk.core.internal.impl.base.tracker.AdEventTracker;
import adsdk.core.internal.impl.base.util.ActivityChecker;
import adsdk.core.internal.impl.base.util.AppContextHolder;
import adsdk.core.internal.impl.base.util.Logger3;
import adsdk.core.internal.impl.base.util.UiThreadHelper;
import adsdk.core.internal.impl.base.util.report.EventReporter;

public class AbstractDownloadTask {

    /**
     * Built once in the constructor and shared with the click handler, so view, click and close
     * events all go through this one tracker.
     */
    public AdEventTracker<BaseAdInfo> adHolder;

    public ClickHandler<BaseAdInfo> currentActivity;

    /**
     * Replaced on every render and set to null after close.
     */
    public TemplateAdView adController;
    public TemplateAd.TemplateAdInteractionListener mainHandler;
    public ViewGroup workHandler;

    public BaseAdInfo adInfo;

    /**
     * Current time in milliseconds taken at bind; it is passed to every EventReporter call so
     * reports from one binding carry the same value.
     */
    public long uuid;

    /**
     * Both helpers take the application context. The click handler receives the same tracker
     * instance, so it does not build its own.
     */
    public AbstractDownloadTask() {

        Context context = AppContextHolder.getContext();
        adHolder = new AdEventTracker<BaseAdInfo>(context,
            HexDecryptUtils.decrypt(new byte[]{}, 76)
        );
        currentActivity = new ClickHandler<BaseAdInfo>(context,
            adHolder
        );
    }

    /**
     * 跟踪事件
     */
    public final void trackEvent(AdEvent event) {
        // Copied to a local so the null check and the calls below use the same reference.
        AdEventTracker<BaseAdInfo> adResult = adHolder;
        if (adResult == null) {
            return;
        }
        // Only clicks attach the view's event info, which needs adController to be non-null; in
        // this class CLICK is tracked only from the template view's own onClick callback, while
        // that view exists.
        if (event == AdEvent.CLICK) {
            adResult.trackWithViewInfo(event, adInfo, adController.getViewEventInfo());
        } else {
            adResult.track(event, adInfo);
        }
    }

    public final void showAd() {
        Logger3.i(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 180));
        // Runs on the UI thread after the view has been added. It needs adInfo to be non-null,
        // because it reads its up id for the report.
        trackEvent(AdEvent.VIEW);
        EventReporter.report(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 194),
            Base64DecryptUtils.decrypt(new byte[]{}, 219), uuid,
            "");
        TemplateAd.TemplateAdInteractionListener mainHandler = this.mainHandler;
        if (mainHandler != null) {
            mainHandler.onAdShow();
        }
    }

    public void bind(BaseAdInfo baseAdInfo, ViewGroup viewGroup,
        TemplateAd.TemplateAdInteractionListener templateAdInteractionListener) {
        Logger3.d(
            HexDecryptUtils.decrypt(new byte[]{}, 37),
            Base64DecryptUtils.decrypt(new byte[]{}, 221)
        );
        uuid = System.currentTimeMillis();
        workHandler = viewGroup;
        adInfo = baseAdInfo;
        if (baseAdInfo != null) {
            // The launch activity held by the AdItem singleton is copied onto the ad before
            // rendering starts.
            baseAdInfo.setLaunchActivity(AdItem.getInstance().getLaunchActivity());
        }
        mainHandler = templateAdInteractionListener;
        // 在主线程中渲染模板视图
        UiThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a repeated bind replaces the old template instead of
                    // stacking views. A fresh view is created even when validation then fails.
                    workHandler.removeAllViews();
                    adController = new TemplateAdView(AppContextHolder.getContext());
                    // A null ad and an empty template both end as ERROR_3008 through
                    // reportRenderError, and no view is added.
                    if (baseAdInfo == null) {
                        Logger3.i(
                            HexDecryptUtils.decrypt(new byte[]{}, 90),
                            Base64DecryptUtils.decrypt(new byte[]{}, 68)
                        );
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                        Logger3.i(HexDecryptUtils.decrypt(new byte[]{}, 124),
                            Base64DecryptUtils.decrypt(new byte[]{}, 210));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The listener is set before loadTemplate so that events raised while the
                    // template loads are not lost.
                    adController.setTemplateUIControllerAdListener(createActionListener());
                    adController.loadTemplate(baseAdInfo.getH5Template());
                    workHandler.addView(adController);
                    showAd();
                } catch (Exception e) {
                    Logger3.e(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                    if (AbstractDownloadTask.this.mainHandler != null) {
                        AbstractDownloadTask.this.mainHandler
                            .onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }

            }
        });
    }

    /**
     * 异常错误上报
     */
    public final void reportRenderError(MimoAdError adError) {
        // The log message joins the error code and the error message, each after its own prefix.
        final String msg = Base64DecryptUtils.decrypt(new byte[]{}, 219) + adError.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 245) + adError.ERROR_MSG;
        Logger3.i(
            Base64DecryptUtils.decrypt(new byte[]{}, 197),
            msg
        );
        EventReporter.report(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 70),
            HexDecryptUtils.decrypt(new byte[]{}, 252), uuid, Base64DecryptUtils.decrypt(new byte[]{}, 32));
        if (AbstractDownloadTask.this.mainHandler != null) {
            AbstractDownloadTask.this.mainHandler
                .onAdRenderFailed(adError.ERROR_CODE, adError.ERROR_MSG);
        }
    }

    /**
     * Does nothing for an empty URL or when no container is bound. Exceptions are logged and
     * swallowed, so a failed launch never reaches the caller.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (this.workHandler == null) {
                return;
            }
            Activity activity = ActivityChecker.client(workHandler);
            // The page opens only when an activity is found from the container and
            // ActivityChecker.call returns false for it.
            if (activity != null && !ActivityChecker.call(activity)) {
                // The ad is cached under its id so the started activity can look it up from the id
                // extra alone.
                AdInfoCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                // NEW_TASK is set on an intent started from an Activity, so the page opens in its
                // own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 194), adInfo.getId());
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 107), url);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 17),
                    Base64DecryptUtils.decrypt(new byte[]{}, 36));
                activity.startActivity(intent);
                Logger3.v(
                    HexDecryptUtils.decrypt(new byte[]{-127, -28, -119, -7, -107, -12, -128, -27, -80, -7,
                        -70, -43, -69, -49, -67, -46, -66, -46, -73, -59}, 213),
                    HexDecryptUtils.decrypt(new byte[]{}, 54));
            }
        } catch (Exception e) {
            Logger3.e(HexDecryptUtils.decrypt(new byte[]{}, 78),
                Base64DecryptUtils.decrypt(new byte[]{}, 76), e);
        }
    }

    /**
     * adController and mainHandler are left as they are; only the click handler and the
     * container's views are released.
     */
    public void destroy() {
        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 102));
        final ClickHandler<BaseAdInfo> aar = this.currentActivity;
        if (aar != null) {
            aar.release();
        }
        if (workHandler != null) {
            workHandler.removeAllViews();
        }
    }

    /**
     * Each call returns a new listener. It reads this task's fields when an event arrives, not
     * when the listener is created.
     */
    public final AdActionListener createActionListener() {
        return new AdActionListener() {
            @Override
            public void onClick(String area) {
                // The area string is mapped to a ClickAreaType. If isClickable rejects it, nothing
                // is handled, tracked or reported.
                ClickAreaType type = ClickAreaType.typeOf(area);
                if (currentActivity.isClickable(adInfo, type)) {
                    currentActivity.handleClick(adInfo, type);
                    trackEvent(AdEvent.CLICK);
                    if (AbstractDownloadTask.this.mainHandler != null) {
                        AbstractDownloadTask.this.mainHandler.onAdClick();
                    }
                }
            }

            @Override
            public void onPrivacyClick() {
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                openWebView(adInfo.getAppPermission());
            }

            @Override
            public void onClose() {
                // The view is removed on the UI thread, but onAdDismissed below runs at once on
                // the calling thread. The listener can therefore hear of the dismissal before the
                // view is gone.
                UiThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // CLOSE is tracked after adController is cleared, which works because
                        // trackEvent needs the view only for CLICK.
                        workHandler.removeView(adController);
                        adController = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (mainHandler != null) {
                    mainHandler.onAdDismissed();
                }
            }
        };
    }

    /**
     * Callbacks the template view raises for user actions inside the rendered H5 template.
     */
    public interface AdActionListener {

        void onClick(String area);

        void onPrivacyClick();

        void onPermissionClick();

        void onClose();

    }

}
