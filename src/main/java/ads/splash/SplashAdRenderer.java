/*
 * Displays a splash ad inside a container supplied by the caller, and later removes it. show
 * checks the ad data and then, on the main thread, inflates the template layout, fills its
 * optional views, attaches click listeners, starts the per-second countdown, fades the container
 * in and reports the view and show events. A tap on the countdown view, an accepted click on a
 * content area, and the auto-close task scheduled by fadeIn all end in dismissAd, which fades the
 * container out and notifies the listener. The fields container, adInfo, layout and listener are
 * set by show and read by every later callback, so those callbacks expect show to have run first.
 * release unregisters the click handler's receivers, clears the container and stops both timers.
 */
package ads.splash;

import animation.DirectionalElasticAnimator;
import ad.launch.AdClickHandler;
import app.ads.sdk.core.internal.lifecycle.ActivityTracker;
import ad.cache.AdCache;
import ads.sdk.core.base.impl.common.PeriodicTimer;
import ad.analytics.report.AdMonitorReporter;
import app.ads.util.ActivityUtils;
import app.ads.util.SdkContext;
import app.ads.util.ResourceIdUtils;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.ads.util.TimeUtils;
import app.ads.util.ViewUtils;
import app.analytics.AnalyticsTracker;
import app.task.NamedTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

/**
 * Renders a splash ad template.
 * Handles layout creation, click handling, countdown timer,
 * fade animations, event reporting and auto-close.
 */
public class SplashAdRenderer {

    /**
     * One quarter of TimeUtils.SECOND_MILLIS, used by both fadeIn and fadeOutAndRemove so both
     * transitions last the same time.
     */
    public static final int ANIMATION_DURATION = TimeUtils.SECOND_MILLIS / 4;
    /**
     * Five times SECOND_MILLIS; the auto-close task posted by fadeIn fires after this delay, which
     * matches the starting value of remainingSeconds.
     */
    public static final int AUTO_CLOSE_DELAY = TimeUtils.SECOND_MILLIS * 5;

    /**
     * Set by show and used by the fade, web page and dismissal code; it stays in place after
     * dismissal but is emptied and hidden.
     */
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public SplashAdTemplateType templateType;
    public SplashAd.SplashAdListener listener;
    public AdMonitorReporter<BaseAdInfo> monitorReporter;
    /**
     * Inflated template root; reportEvent reads its view event info for clicks, so CLICK reports
     * depend on show having inflated it.
     */
    public EventRecordRelativeLayout layout;

    /**
     * Countdown value. show displays 5 at once, and the timer's first tick at one second shows 5
     * again, then 4, 3, 2 and 1 on later ticks. After that the field is reset to 0 before each
     * display, so the view shows 0 rather than a negative number, although the field drops to -1
     * after each such tick.
     */
    public int remainingSeconds = 5;
    /**
     * Created together with the renderer, so release and the fade-out end can call stop on it
     * without a null check.
     */
    public PeriodicTimer countDownTimer = new PeriodicTimer();

    /**
     * Created on first use and reused for later calls of startElasticAnimation.
     */
    public DirectionalElasticAnimator buttonAnimator;
    /**
     * Taken at the start of rendering and passed to both analytics reports.
     */
    public long loadTime;

    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * The same reporter instance is given to the click handler, so its tracking and this class's
     * reportEvent go through one reporter.
     */
    public SplashAdRenderer() {
        Context context = SdkContext.getContext();
        monitorReporter = new AdMonitorReporter<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 147));
        clickHandler = new AdClickHandler<>(context, monitorReporter);
    }

    /**
     * Can be called before show, because each step either checks for null or works on objects
     * built in the constructor; it does not notify the listener.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelAutoClose();
        countDownTimer.stop();
    }

    public void show(final BaseAdInfo baseAdInfo, final ViewGroup group,
                     final SplashAd.SplashAdListener adListener) {
        LogUtils.debug(
                Base64DecryptUtils.decrypt(new byte[]{}, 98),
                Base64DecryptUtils.decrypt(new byte[]{}, 53));
        this.listener = adListener;
        // On a first call adInfo is still null here, so handleError only logs and notifies the
        // listener, without an analytics report.
        if (baseAdInfo == null || group == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 28),
                    Base64DecryptUtils.decrypt(new byte[]{}, 202) + (baseAdInfo == null)
                    + HexDecryptUtils.decrypt(new byte[]{}, 50) + (group == null));
            handleError(MimoAdError.ERROR_3001);
            return;
        }
        String filePath = baseAdInfo.getImgLocalPath();
        // An ad without a downloaded local image is rejected with ERROR_3000 rather than
        // ERROR_3001.
        if (TextUtils.isEmpty(filePath)) {
            handleError(MimoAdError.ERROR_3000);
            return;
        }
        this.loadTime = System.currentTimeMillis();
        Activity activity = ActivityUtils.getActivity(group);
        // The template is chosen from the activity that hosts the container.
        this.templateType = SplashAdTemplateType.typeOf(activity);
        this.container = group;
        this.adInfo = baseAdInfo;
        // Records the activity the tracker considers current, which need not be the container's
        // activity found above.
        baseAdInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
        // All view work runs on the main thread, so show can return before rendering finishes, and
        // rendering failures are reported from inside this runnable.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A layout whose root is not an EventRecordRelativeLayout throws
                    // ClassCastException here, and the catch below reports it as ERROR_3001.
                    layout = (EventRecordRelativeLayout) ViewUtils.inflateWithContext(container.getContext(), templateType.getLayoutId());
                    container.addView(layout);
                    // Each lookup pairs a view with a ClickAreaType; the click listener later
                    // reads that type back from the clicked view through
                    // ViewUtils.getClickAreaType.
                    ImageView imgPicture = (ImageView) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            Base64DecryptUtils.decrypt(new byte[]{78, 108, 56, 121, 88, 81, 74, 120, 65, 87, 48, 77,
                                    102, 120, 100, 73, 75, 107, 115, 111, 81, 121, 82, 87, 79, 85, 119, 105, 82, 103,
                                    61, 61, 10}, 91)),
                            ClickAreaType.TYPE_PICTURE);
                    TextView txtAdMark = (TextView) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            HexDecryptUtils.decrypt(new byte[]{}, 223)), ClickAreaType.TYPE_ADMARK);
                    TextView txtBrand = (TextView) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            HexDecryptUtils.decrypt(new byte[]{}, 247)), ClickAreaType.TYPE_BRAND);
                    TextView txtSummary = (TextView) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            HexDecryptUtils.decrypt(new byte[]{}, 18)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup blank = (ViewGroup) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            HexDecryptUtils.decrypt(new byte[]{}, 123)), ClickAreaType.TYPE_OTHER);
                    TextView btnAdDesc = (TextView) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            HexDecryptUtils.decrypt(new byte[]{}, 159)), ClickAreaType.TYPE_BUTTON);
                    // Looked up without a click-area type; its item clicks go to openWebPage
                    // instead of the ad click path.
                    MimoTemplateFiveElementsView elementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildView(layout,
                            ResourceIdUtils.getViewId(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 234)));
                    SplashSkipCountDownView countDownView = (SplashSkipCountDownView) ViewUtils.findViewWithClick(layout, ResourceIdUtils.getViewId(
                            Base64DecryptUtils.decrypt(new byte[]{}, 39)), ClickAreaType.TYPE_COUNTDOWN);
                    // Every view may be absent from a given template, so each is filled only when
                    // it was found.
                    if (imgPicture != null) {
                        // Glide loads the local image file into the view asynchronously.
                        Glide.with(container.getContext()).load(filePath).into(imgPicture);
                    }
                    if (txtAdMark != null) {
                        txtAdMark.setText(adInfo.getAdMarkSpannable());
                    }
                    if (txtBrand != null) {
                        txtBrand.setText(adInfo.getTemplateAppName());
                    }
                    if (txtSummary != null) {
                        txtSummary.setText(adInfo.getSummary());
                    }
                    if (btnAdDesc != null) {
                        btnAdDesc.setText(adInfo.getButtonName());
                        startElasticAnimation(btnAdDesc);
                    }
                    if (countDownView != null) {
                        // Shows the starting value before the first timer tick, which comes one
                        // second later.
                        countDownView.setCountDown(remainingSeconds + "");
                    }
                    if (elementsView != null) {
                        // Color.parseColor throws IllegalArgumentException on a malformed color
                        // string, which the outer catch turns into a render failure.
                        elementsView.setTextColor(Color.parseColor(
                                Base64DecryptUtils.decrypt(new byte[]{}, 126)));
                        elementsView.a(null, adInfo.getAppDeveloper(),
                                adInfo.getAppVersion(),
                                adInfo.getAppPrivacy(),
                                adInfo.getAppPermission(),
                                true, true);
                        // The element row stays in the layout but is hidden unless the ad asks for
                        // app elements.
                        elementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        elementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String url) {
                                openWebPage(url);
                            }

                            @Override
                            public void b(View view, String url) {
                                openWebPage(url);
                            }
                        });
                    }
                    // Each view gets its own listener instance; they all behave alike and tell
                    // areas apart only by the click-area type of the view.
                    setClickListener(imgPicture, createClickListener());
                    setClickListener(txtAdMark, createClickListener());
                    setClickListener(txtBrand, createClickListener());
                    setClickListener(txtSummary, createClickListener());
                    setClickListener(blank, createClickListener());
                    setClickListener(btnAdDesc, createClickListener());

                    // A tap on the countdown view counts as closing: it reports CLOSE and
                    // dismisses, without going through the click handler or onAdClick.
                    setClickListener(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });
                    // The first tick comes after 1000 ms and later ticks follow every 1000 ms,
                    // until fadeOutAndRemove or release stops the timer.
                    countDownTimer.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (remainingSeconds <= 0) {
                                remainingSeconds = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(remainingSeconds + "");
                            }
                            remainingSeconds--;
                        }
                    });
                    // fadeIn also schedules the auto-close, so the five-second display time starts
                    // only after the layout has been filled.
                    fadeIn(container);
                    // The VIEW event is tracked before reportShow sends analytics and calls
                    // onAdShow.
                    reportEvent(AdEvent.VIEW);
                    reportShow();
                } catch (Exception e) {
                    LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 25),
                            HexDecryptUtils.decrypt(new byte[]{}, 212), e);
                    // handleError already calls onAdLoadFailed, so a render failure gives the
                    // listener two callbacks, first onAdLoadFailed and then onAdRenderFailed.
                    handleError(MimoAdError.ERROR_3001);
                    if (listener != null) {
                        listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * The given view is animated, but the container is the view made visible. Each call posts the
     * auto-close task once more.
     */
    public final void fadeIn(View transitionView) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 163),
                Base64DecryptUtils.decrypt(new byte[]{}, 70));
        scheduleAutoClose();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
        anim.setDuration(ANIMATION_DURATION);
        transitionView.startAnimation(anim);
    }


    /**
     * When canHandleClick refuses the area, nothing is reported and the ad stays on screen.
     * Otherwise CLICK is reported first, the click handler acts on the ad, and handleAdClick then
     * notifies the listener and dismisses.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(v);
                if (!clickHandler.canHandleClick(adInfo, clickAreaType)) {
                    return;
                }
                LogUtils.debug(
                        HexDecryptUtils.decrypt(new byte[]{}, 75),
                        HexDecryptUtils.decrypt(new byte[]{}, 249));
                reportEvent(AdEvent.CLICK);
                clickHandler.onAdClick(adInfo, clickAreaType);
                handleAdClick();
            }
        };
    }

    /**
     * Cancelling the auto-close first keeps a pending task from dismissing the ad, and calling
     * onAdDismissed, a second time after a manual close. Views are removed and the countdown
     * stopped only when the animation ends, so the timer keeps ticking during the fade.
     */
    public final void fadeOutAndRemove() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                Base64DecryptUtils.decrypt(new byte[]{}, 191));
        cancelAutoClose();
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0f);
        anim.setDuration(ANIMATION_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.stop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(anim);
    }

    /**
     * onAdClick is called before dismissAd, so the listener always gets onAdClick before
     * onAdDismissed.
     */
    public final void handleAdClick() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 10),
                HexDecryptUtils.decrypt(new byte[]{}, 116));
        if (listener != null) {
            listener.onAdClick();
        }
        dismissAd();
    }

    /**
     * A running animation is cancelled before the single animator instance is bound to the new
     * view and started again.
     */
    public final void startElasticAnimation(View view) {
        if (view == null) {
            return;
        }
        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            buttonAnimator.cancel();
        }
        if (buttonAnimator == null) {
            buttonAnimator = new DirectionalElasticAnimator(false);
        }
        buttonAnimator.start(view);
        buttonAnimator.startAnimation();
    }

    public final void setClickListener(View view, View.OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Returns silently when the URL is empty, when no container is set, or when the container's
     * activity is missing or invalid; any exception from starting the page is logged and
     * swallowed. The ad itself stays on screen.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityInvalid(activity)) {
                return;
            }
            // The full ad is cached under its id, and only that id goes into the intent next to
            // the URL.
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(
                    Base64DecryptUtils.decrypt(new byte[]{}, 147),
                    adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 63), url);
            intent.putExtra(
                    HexDecryptUtils.decrypt(new byte[]{}, 178),
                    Base64DecryptUtils.decrypt(new byte[]{}, 227));
            activity.startActivity(intent);
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 73),
                    Base64DecryptUtils.decrypt(new byte[]{}, 58));
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 128),
                    Base64DecryptUtils.decrypt(new byte[]{}, 69), e);
        }
    }

    /**
     * Clicks are tracked asynchronously together with the layout's recorded view event info. Every
     * other event is tracked synchronously with the ad alone, so it does not need the layout.
     */
    public final void reportEvent(AdEvent event) {
        LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 121), new Object[]{});
        if (event == AdEvent.CLICK) {
            monitorReporter.trackEventAsync(event, this.adInfo, this.layout.getViewEventInfo());
        } else {
            monitorReporter.trackEvent(event, this.adInfo);
        }
    }

    /**
     * Posted to the SDK's main handler, so the task runs on the main thread after
     * AUTO_CLOSE_DELAY.
     */
    public final void scheduleAutoClose() {
        SdkContext.getMainHandler().postDelayed(autoCloseTask, AUTO_CLOSE_DELAY);
    }

    // Dismisses the ad once the display time has elapsed.
    public Runnable autoCloseTask = new NamedTask(Base64DecryptUtils.decrypt(new byte[]{}, 145),
            Base64DecryptUtils.decrypt(new byte[]{}, 243)) {
        // Runs only if cancelAutoClose has not removed it before the delay passed;
        // fadeOutAndRemove does that on every dismissal.
        @Override
        public void execute() throws Exception {
            dismissAd();
        }
    };

    /**
     * removeCallbacks drops every pending post of this runnable, including the extra ones from
     * repeated fadeIn calls.
     */
    public final void cancelAutoClose() {
        SdkContext.getMainHandler().removeCallbacks(autoCloseTask);
    }

    /**
     * The listener is notified as soon as the fade-out starts, so onAdDismissed comes before the
     * views are removed at the end of the animation.
     */
    public final void dismissAd() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                HexDecryptUtils.decrypt(new byte[]{}, 45));
        fadeOutAndRemove();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * The analytics report carries the time taken in show and an empty trailing string. onAdShow
     * follows it.
     */
    public final void reportShow() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 39),
                HexDecryptUtils.decrypt(new byte[]{}, 24));
        String upId = adInfo.getUpId();
        AnalyticsTracker.reportAdEvent(upId, adInfo, HexDecryptUtils.decrypt(new byte[]{}, 26),
                HexDecryptUtils.decrypt(new byte[]{}, 108), loadTime, "");

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * The logged message joins the error code and the error message with fixed separators.
     */
    public final void handleError(MimoAdError error) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 232) + error.ERROR_CODE
                + Base64DecryptUtils.decrypt(new byte[]{}, 21) + error.ERROR_MSG;
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 29), msg);
        // No ad is known yet when the input was rejected before it was stored.
        if (adInfo != null) {
            String upId = adInfo.getUpId();
            AnalyticsTracker.reportAdEvent(upId, adInfo, HexDecryptUtils.decrypt(new byte[]{}, 214),
                    HexDecryptUtils.decrypt(new byte[]{}, 6), loadTime,
                    Base64DecryptUtils.decrypt(new byte[]{}, 191));
        }
        // Called for input errors and render errors alike, so the listener sees both as
        // onAdLoadFailed with the error's code and message.
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }


}
