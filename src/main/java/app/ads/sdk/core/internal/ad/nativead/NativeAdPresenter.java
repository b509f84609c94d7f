/*
 * Tracks impressions and clicks for one bound native ad view and forwards them to an interaction
 * listener and a monitor reporter. The constructor builds the reporter, a click handler that
 * shares it, and a Handler on the main looper. bindView stores the view and listener, installs the
 * click listener, then posts an ExposureChecker on that handler. When the checker reports the view
 * shown, the current activity is recorded on the ad, then a VIEW event is tracked and onAdShow
 * follows. release unregisters the click handler's receivers and removes the posted checker.
 */
package app.ads.sdk.core.internal.ad.nativead;

import app.ads.sdk.core.internal.util.AdLogger;
import app.ads.util.SdkContext;
import app.ads.sdk.core.internal.lifecycle.ActivityTracker;

import ad.analytics.report.AdMonitorReporter;
import ad.launch.AdClickHandler;
import ad.view.ExposureChecker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

public class NativeAdPresenter {

    public BaseAdInfo adInfo;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public View adView;
    public ExposureChecker impressionTracker;
    public Handler mainHandler;
    public AdMonitorReporter<BaseAdInfo> monitorReporter;

    public NativeAdPresenter() {
        Context context = SdkContext.getContext();
        monitorReporter = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 200));
        // The click handler reports through the same reporter instance that trackEvent uses.
        clickHandler = new AdClickHandler<>(context, monitorReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void release() {
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (null != impressionTracker) {
            // Only the checker's pending post is removed; the click listener set on the view stays
            // in place.
            mainHandler.removeCallbacks(impressionTracker);
        }
    }

    public final void notifyAdShown() {
        trackEvent(AdEvent.VIEW);
        if (null != interactionListener) {
            interactionListener.onAdShow();
        }
    }


    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public final void trackEvent(AdEvent event) {
        // An empty argument array is passed, so the log message has nothing to substitute.
        Object[] messageArgs = new Object[0];
        AdLogger.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 121), messageArgs);
        // adInfo is the field's current value and is null if setAdInfo has not been called yet.
        monitorReporter.trackEvent(event, adInfo);
    }

    public final void setupClickListener() {
        // Without a bound view there is nothing to attach to, so clicks are not tracked.
        if (adView == null) {
            return;
        }

        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On each click the CLICK event is reported first, then the click is handled
                // asynchronously, then the listener is told.
                trackEvent(AdEvent.CLICK);
                clickHandler.handleClickAsync(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });

    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener adInteractionListener) {
        adView = view;
        interactionListener = adInteractionListener;
        setupClickListener();
        // The checker runs on the main handler and reports the impression once the view is shown
        impressionTracker = new ExposureChecker(mainHandler, view, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // Records the activity in front when the view counts as shown; skipped when no
                    // ad has been set.
                    adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
                }
                notifyAdShown();
            }
        });
        mainHandler.removeCallbacks(impressionTracker);
        // The main handler runs the checker, and release later removes it through the
        // impressionTracker reference.
        mainHandler.post(impressionTracker);
    }

}
