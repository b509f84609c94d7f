/*
 * Builds and runs a feed video ad. bindAd inflates the ad layout, wires the video view's callbacks
 * to click, close and playback handling, and records a view event. showAd then stores the hosting
 * activity, container and listener, hooks activity lifecycle callbacks for video ads, and posts an
 * exposure check to the main thread that reports the show. The shared fields link these steps, so
 * bindAd and showAd can be called in either order. Close, destroy of the hosting activity, or an
 * explicit release tear down receivers, pending checks and lifecycle hooks.
 */
package app.ads.feed;

import app.ads.util.SdkContext;
import app.ads.util.ViewUtils;
import app.ads.util.LogUtils;
import app.ads.util.ResourceIdUtils;
import app.ads.sdk.core.internal.lifecycle.ActivityTracker;
import app.analytics.AnalyticsTracker;
import ad.launch.AdClickHandler;
import ad.view.ExposureChecker;
import ad.analytics.report.AdMonitorReporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

/**
 * Holds the state of one ad placement; the fields are shared by bind, show, event and teardown
 * paths, so each instance serves a single ad.
 */
public class FeedAdPresenter {
    public AdClickHandler<BaseAdInfo> clickHandler;
    public AdMonitorReporter<BaseAdInfo> monitorReporter;
    public BaseAdInfo baseAdInfo;
    public FeedAd.FeedInteractionListener listener;
    public ViewGroup container;
    public Activity activity;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public boolean lifecycleRegistered = false;

    public View adView;
    public EventRecordFrameLayout eventLayout;
    public FeedVideoView videoView;
    /**
     * Starts muted; setVideoMute updates it so a video view inflated later picks up the last
     * requested state.
     */
    public boolean videoMuted = true;
    /**
     * Bound to the main looper so exposure checks posted through it run on the UI thread.
     */
    public Handler mainHandler;
    public ExposureChecker exposureChecker;

    public FeedAdPresenter() {
        Context context = SdkContext.getContext();
        monitorReporter = new AdMonitorReporter<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 179));
        // The click handler gets the same reporter as this presenter, so click tracking and event
        // dispatch report through one monitor.
        clickHandler = new AdClickHandler<>(context, monitorReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public View bindAd(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            // With a null ad nothing is inflated; if no listener is set yet, the failure is only
            // logged.
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 77));
            notifyRenderFail();
            return null;
        }
        try {
            this.baseAdInfo = baseAdInfo;
            // Records the activity in front at bind time as the ad's launch activity, before the
            // view is built.
            this.baseAdInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
            inflateVideo();
            // The view event is recorded only after inflation succeeds; an exception in
            // inflateVideo skips it.
            dispatchEvent(AdEvent.VIEW);
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 19), e);
            notifyRenderFail();
        }
        // After an exception this returns whatever adView holds, which may be null or a partly set
        // up view.
        return adView;
    }

    public void showAd(Activity activity, ViewGroup parent, BaseAdInfo baseAdInfo, FeedAd.FeedInteractionListener
            listener) {
        LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 79), baseAdInfo == null ? "" : baseAdInfo.getUpId());
        this.baseAdInfo = baseAdInfo;
        // Must be stored before registerLifecycle, which reads the activity's class name.
        this.activity = activity;
        this.container = parent;
        this.listener = listener;
        registerLifecycle();
        // The checker watches the container and calls back into notifyAdShow when it decides the
        // ad is shown.
        exposureChecker = new ExposureChecker(mainHandler, parent, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                notifyAdShow();
            }
        });
        mainHandler.removeCallbacks(exposureChecker);
        // Posting makes the first exposure check run on the main thread after the current message
        // finishes.
        mainHandler.post(exposureChecker);
    }

    /**
     * Can run more than once, from close and from the destroy callback; unregisterLifecycle clears
     * the callbacks, so the second run skips that step.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        unregisterLifecycle();

        activity = null;
    }

    public void setVideoMute(boolean isMute) {
        if (videoView != null) {
            videoView.setVideoMute(isMute);
        }
        videoMuted = isMute;
    }

    public final void registerLifecycle() {
        // Registers at most once per instance, and only when the ad is a video ad or no ad is set
        // yet.
        if (!lifecycleRegistered && (baseAdInfo == null || baseAdInfo.isVideoAd())) {
            // The flag is set before the application check, so when no application is available
            // later calls do not try again.
            lifecycleRegistered = true;
            Application app = SdkContext.getApplication();
            if (app == null) {
                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 57));
                return;
            }
            // Callbacks match by class name, not instance, so any activity of the same class
            // triggers them; two open instances of one screen both match.
            final String activityName = activity.getClass().getCanonicalName();
            // Existing callbacks are reused; they keep the class name captured when they were
            // created.
            if (lifecycleCallbacks == null) {
                // Follows the hosting activity: pauses and resumes the video, releases on destroy.
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                        // Tears down this presenter when an activity of the hosting class is
                        // destroyed.
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            release();
                        }
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    public void onActivityResumed(Activity activity) {
                        // Reads baseAdInfo without a null check, so this path expects an ad to be
                        // bound by the time the activity resumes.
                        if (videoView != null && baseAdInfo.isVideoAd()
                                && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }

                    public void onActivityPaused(Activity activity) {
                        if (videoView != null && baseAdInfo.isVideoAd()
                                && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }
                };
            }
            // Registration is application-wide, so these callbacks see every activity until
            // unregisterLifecycle removes them.
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void unregisterLifecycle() {
        Application app = SdkContext.getApplication();
        if (app == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 66));
            return;
        }
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so a later registration builds fresh callbacks around the current activity's
            // class name.
            lifecycleCallbacks = null;
        }
    }

    public final void dispatchEvent(AdEvent adEvent) {
        LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 154));
        // Clicks are tracked asynchronously with the touch data gathered by eventLayout, which
        // exists only after inflateVideo; other events are tracked synchronously without it.
        if (AdEvent.CLICK == adEvent) {
            monitorReporter.trackEventAsync(adEvent, baseAdInfo, eventLayout.getViewEventInfo());
        } else {
            monitorReporter.trackEvent(adEvent, baseAdInfo);
        }
    }

    public final void inflateVideo() {
        Context context = SdkContext.getContext();
        // The layout and child views are looked up by resource name at run time instead of by
        // compiled R ids.
        adView = ViewUtils.inflateWithContext(context, ResourceIdUtils.getResourceIdD(HexDecryptUtils.decrypt(new byte[]{}, 62)));
        eventLayout = ViewUtils.findChildView(adView, ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 152)));
        videoView = ViewUtils.findChildView(adView, ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 59)));
        // The stored mute state is applied before the ad info is handed to the video view.
        videoView.setVideoMute(videoMuted);
        videoView.a(baseAdInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                // The video view's close callback runs the full close path, including release.
                close();
            }

            @Override
            public void a(View clickView) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(clickView);
                // Clicks the handler rejects for this ad and click area are dropped with no event
                // or listener call.
                if (!clickHandler.canHandleClick(baseAdInfo, clickAreaType)) {
                    return;
                }
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 23),
                        HexDecryptUtils.decrypt(new byte[]{}, 57));
                // The click is handled first, then tracked, then reported to the listener.
                clickHandler.onAdClick(baseAdInfo, clickAreaType);
                dispatchEvent(AdEvent.CLICK);

                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (listener != null) {
                    listener.onVideoResume();
                }
            }
        });

    }

    public final void close() {
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{},
                188), HexDecryptUtils.decrypt(new byte[]{}, 190));
        if (listener != null) {
            listener.onAdClosed();
        }
        if (container != null) {
            // Removes every child of the container, not only the ad view.
            container.removeAllViews();
        }
        // The close event is sent before release cancels pending work and unregisters the
        // callbacks.
        dispatchEvent(AdEvent.CLOSE);
        release();
    }

    public final void notifyRenderFail() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 20),
                HexDecryptUtils.decrypt(new byte[]{}, 129));
        if (listener != null) {
            // Always reports the fixed 3001 error code and message, whatever the cause was.
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    public final void notifyAdShow() {
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                HexDecryptUtils.decrypt(new byte[]{}, 103));

        if (listener != null) {
            listener.onAdShow();
        }
        // Reports the show with the current wall-clock time in milliseconds; baseAdInfo must be
        // non-null here, unlike the listener, which may be absent.
        AnalyticsTracker.reportAdEvent(baseAdInfo.getUpId(), baseAdInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 148),
                System.currentTimeMillis(), "");
    }
}
