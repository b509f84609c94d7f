/*
 * Binds a native ad's info to a view and reports what happens to it. bind stores the view and
 * listener, installs a click listener, and posts an ExposureRunnable to a main-looper handler.
 * When that runnable reports the ad shown, the ad info gets its launch activity set, a VIEW event
 * is tracked, and the listener is told. A click tracks a CLICK event, passes the ad info to the
 * action handler, then notifies the listener. setAdInfo should come before bind, because both
 * callbacks read the stored ad info, and release cancels the action handler and drops the pending
 * exposure runnable.
 */
package adsdk.internal.core.common.ad.nativead.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.internal.core.common.ad.action.AdActionHandler;
import adsdk.internal.core.common.ad.analytics.EventTracker;
import adsdk.internal.core.common.ad.exposure.ExposureRunnable;
import adsdk.internal.core.common.ad.market.MarketHelper;
import adsdk.internal.core.common.ad.util.AppContextHolder;
import adsdk.internal.core.common.ad.util.LogUtils;

public class AbstractDownloadTask {

    public EventTracker<BaseAdInfo> workHandler;
    public AdActionHandler<BaseAdInfo> mainHandler;

    /**
     * Handler on the main looper, so the exposure runnable is posted to and run on the UI thread.
     */
    public Handler enabled;

    public BaseAdInfo debugOn;
    public View appContext;
    public NativeAd.NativeAdInteractionListener sdkDebug;
    public ExposureRunnable uuid;

    public AbstractDownloadTask() {
        Context context = AppContextHolder.getContext();

        workHandler = new EventTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 152));
        // The action handler receives the same tracker instance that this task uses for its own
        // events.
        mainHandler = new AdActionHandler<>(context, workHandler);
        enabled = new Handler(Looper.getMainLooper());
    }

    public void setAdInfo(BaseAdInfo info) {
        this.debugOn = info;
    }

    public void bind(View view, final NativeAd.NativeAdInteractionListener listener) {
        this.appContext = view;
        this.sdkDebug = listener;
        setupClickListener();
        // Each bind creates a new runnable and overwrites the field, so release can only remove
        // the one from the latest bind.
        uuid = new ExposureRunnable(enabled, view, new ExposureRunnable.OnShowListener() {
            @Override
            public void onAdShow() {
                if (getAdInfo(AbstractDownloadTask.this) != null) {
                    getAdInfo(AbstractDownloadTask.this).setLaunchActivity(MarketHelper.getMarketType().getActivity());
                }
                handleShow(AbstractDownloadTask.this);
            }
        });
        enabled.removeCallbacks(uuid);
        enabled.post(uuid);
    }

    public final void setupClickListener() {
        // Without a bound view there is nothing to attach the listener to, so clicks stay unwired.
        if (appContext == null) {
            return;
        }
        appContext.requestFocus();
        appContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchEvent(AbstractDownloadTask.this, AdEvent.CLICK);
                getMainHandler(AbstractDownloadTask.this).handleClick(getAdInfo(AbstractDownloadTask.this));
                if (getListener(AbstractDownloadTask.this) != null) {
                    getListener(AbstractDownloadTask.this).onAdClick();
                }
            }
        });
    }

    /**
     * These static helpers let the anonymous listener classes reach the task's members through an
     * explicit instance.
     */
    public static void handleShow(AbstractDownloadTask adTask) {
        adTask.trackShow();
    }

    public static AdActionHandler<BaseAdInfo> getMainHandler(AbstractDownloadTask adTask) {
        return adTask.mainHandler;
    }

    public static NativeAd.NativeAdInteractionListener getListener(AbstractDownloadTask adTask) {
        return adTask.sdkDebug;
    }

    public static void dispatchEvent(AbstractDownloadTask adTask, AdEvent event) {
        adTask.trackEvent(event);
    }

    public static BaseAdInfo getAdInfo(AbstractDownloadTask adTask) {
        return adTask.debugOn;
    }

    public final void trackEvent(AdEvent event) {
        // Log arguments alternate label strings with the event's name and its value.
        Object[] args = {HexDecryptUtils.decrypt(new byte[]{}, 217), event.name(), HexDecryptUtils.decrypt(new byte[]{}, 148), event.value()};
        LogUtils.log(HexDecryptUtils.decrypt(new byte[]{}, 250), args);
        // The event is recorded against the current ad info, which is still null if setAdInfo was
        // never called.
        workHandler.trackEvent(event, debugOn);
    }

    public final void trackShow() {
        /** 设置曝光事件 */
        trackEvent(AdEvent.VIEW);
        if (sdkDebug != null) {
            sdkDebug.onAdShow();
        }
    }

    /**
     * The null checks allow release before bind, when no runnable has been created yet.
     */
    public void release() {
        if (mainHandler != null) {
            mainHandler.cancel();
        }
        if (uuid != null) {
            enabled.removeCallbacks(uuid);
        }
    }
}
