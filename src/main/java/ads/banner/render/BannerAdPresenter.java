/*
 * Presents a single banner ad inside a caller-supplied container and relays its lifecycle to a
 * BannerInteractionListener and to event reporting. showBanner stores the ad, activity, scale and
 * container, then posts to the main thread, where a BannerAdView2 is built and bound with this
 * presenter as its view listener. When the view reports it was shown, the banner is added to the
 * container and an AdContainerView plus an ExposureChecker are attached; the checker calls
 * dispatchShow, which records the VIEW event. Clicks, close, pause/resume and failure callbacks
 * arrive through the listener methods, and release tears down the pending task, container children
 * and click receivers.
 */
package ads.banner.render;

import app.ads.util.ViewUtils;
import app.ads.util.LogUtils;
import ad.analytics.report.AdTrackingParams;
import ad.analytics.report.AdMonitorReporter;
import ad.launch.AdClickHandler;
import ad.view.ExposureChecker;
import app.reflect.DeviceInfo;
import app.analytics.AnalyticsTracker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.banner.BannerAdView2;
import ui.ads.widget.common.impl.container.AdContainerView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdPresenter implements BannerAdView2.BannerAdListener, AdContainerView.ContainerListener {

    /**
     * Runnable posted on mainHandler that reports exposure through dispatchShow; created in
     * onAdShown, removed on pause and release, and re-posted on resume.
     */
    public ExposureChecker autoCloseTask;

    /**
     * Bound to the main looper, so every posted render, bind and exposure step runs on the UI
     * thread.
     */
    public Handler mainHandler;

    public Context appContext;

    public Activity activity;

    /**
     * False for the first banner, so it is placed without animation; renderAd sets it true so
     * later banners slide in over the current one.
     */
    public boolean translateEnabled;

    /**
     * Cleared after a dismiss or a render failure, so those callbacks reach the caller at most
     * once and later events are silently dropped.
     */
    public BannerAd.BannerInteractionListener interactionListener;

    /**
     * 监听容器展示状态的view
     */
    public AdContainerView adView;

    /**
     * 广告事件上报
     */
    public AdMonitorReporter<BaseAdInfo> adListener;

    /**
     * {@link BannerAd} 需要展示的位置
     */
    public ViewGroup container;

    /**
     * 广告展示view
     */
    public BannerAdView2 bannerView;

    /**
     * The ad currently shown; click, close, fallback and show reporting all read it, so it must be
     * set before any view callback fires.
     */
    public BaseAdInfo adInfo;

    /**
     * Scale applied to the banner root; clamped into (0, 1] when the banner is added to the
     * container.
     */
    public float scale;

    /**
     * Wall-clock milliseconds captured at showBanner, passed to the shown and fallback analytics
     * reports.
     */
    public long loadTime = 0;

    public AdClickHandler<BaseAdInfo> adController;

    /**
     * 构造器
     *
     * @param context  应用上下文
     * @param listener 广告事件上报器
     */
    public BannerAdPresenter(Context context, AdMonitorReporter<BaseAdInfo> listener) {
        // Keeping only the application context means the presenter holds no reference to the
        // caller's context; views are still bound with the separate activity field.
        appContext = context.getApplicationContext();
        adListener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        // The click handler shares the same reporter, so its reports go through the same channel
        // as this class's own tracking.
        adController = new AdClickHandler<>(appContext, listener);
    }

    /**
     * 广告点击回调，当 {@link BannerAdView2} 内部发生点击时回调
     *
     * @param trackingParams 广告点击参数
     */
    @Override
    public void onAdClick(View view, AdTrackingParams trackingParams) {
        // The click area type is derived from the clicked view and decides, together with the ad,
        // whether the click is handled at all.
        final ClickAreaType type = ViewUtils.getClickAreaType(view);
        if (!adController.canHandleClick(adInfo, type)) {
            return;
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 216));
        // The CLICK event is tracked before the click handler acts and before the caller is
        // notified, so reporting happens even if later steps fail.
        adListener.trackEventAsync(AdEvent.CLICK, adInfo, trackingParams);
        adController.onAdClick(adInfo, type);

        notifyAdClick();
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Replaces whatever the container holds with the new banner, optionally slides it in, adjusts
     * landscape layout and then applies the clamped scale.
     */
    public final void addBannerToContainer(BannerAdView2 bannerView) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 213),
                Base64DecryptUtils.decrypt(new byte[]{}, 134));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Both branches clear the container first, so it only ever holds this banner until
        // onAdShown adds its AdContainerView.
        if (!translateEnabled) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            // 先将新banner 右移到屏幕外
            int screenWidth = DeviceInfo.getScreenWidth(appContext);
            // Starting one screen width to the right places the new banner just off screen, the
            // start value used by the slide-in animation.
            bannerView.setTranslationX(screenWidth);
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
            animateSlideIn(bannerView);
        }

        // Runs after the view is attached, because adjustLayout posts to the view and reads its
        // measured width.
        adjustLayout(bannerView);

        // BigDecimal comparison avoids float comparison; the checks use the value as it was before
        // either assignment.
        BigDecimal b1Value = BigDecimal.valueOf(scale);
        BigDecimal b2Value = BigDecimal.valueOf(0.0);
        BigDecimal b3Value = BigDecimal.valueOf(1.0);
        // Example: a scale of -0.5 becomes 0.01, so the banner is never collapsed to zero or
        // mirrored.
        if (b1Value.compareTo(b2Value) < 0) {
            scale = 0.01f;
        }
        // Example: a scale of 1.3 becomes 1.0, so the banner never grows past its laid-out size;
        // 0.7 is kept as is.
        if (b1Value.compareTo(b3Value) > 0) {
            scale = 1.0f;
        }
        // The root may be absent, in which case the scale is stored but not applied.
        if(bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }

    }

    /**
     * Called when building or binding the view throws; reports the failure with the load time and
     * tells the caller rendering failed with error 3000.
     */
    @Override
    public void onAdFallback() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 51),
                Base64DecryptUtils.decrypt(new byte[]{}, 248));
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(),
                adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 158),
                Base64DecryptUtils.decrypt(new byte[]{}, 10),
                loadTime,
                HexDecryptUtils.decrypt(new byte[]{}, 10));

        // Unlike notifyRenderFail, this keeps the listener, so later callbacks can still reach the
        // caller.
        if (interactionListener != null) {
            // 通知外部当前广告渲染失败
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,
                    MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * 处理点击监听，点击关闭时，需要结束自动关闭的任务
     */
    @Override
    public void onCloseClick() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 124),
                Base64DecryptUtils.decrypt(new byte[]{}, 78));
        // 用户手动关闭广告
        adListener.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        // Dismiss runs before release so the caller hears onAdDismiss once, and then the listener
        // is cleared before teardown.
        dismissBanner();
        release();
    }

    /**
     * Removing the pending exposure task means a paused container does not count as exposed.
     */
    @Override
    public void onPaused() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 23),
                HexDecryptUtils.decrypt(new byte[]{}, 154));
        if (autoCloseTask != null) {
            mainHandler.removeCallbacks(autoCloseTask);
        }
    }

    @Override
    public void onResumed() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 76),
                Base64DecryptUtils.decrypt(new byte[]{}, 4));
        if (autoCloseTask != null) {
            // Removing first ensures only one copy of the task is pending after repeated resumes.
            mainHandler.removeCallbacks(autoCloseTask);
            mainHandler.post(autoCloseTask);
        }
    }

    /**
     * 执行 BannerInteractionListener 的关闭回调
     */
    public final void dismissBanner() {
        // Fires onAdDismiss at most once because the listener is cleared immediately afterward.
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                Base64DecryptUtils.decrypt(new byte[]{}, 157));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * 开始渲染图片
     *
     * @param bannerAd banner 广告内容
     */
    public void renderAd(BaseAdInfo bannerAd) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 206),
                Base64DecryptUtils.decrypt(new byte[]{}, 27));
        // Requires a prior showBanner that set the container and produced a bannerView; otherwise
        // only logs which of the three is null and returns.
        if (this.container == null || bannerAd == null || this.bannerView == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 249),
                    Base64DecryptUtils.decrypt(new byte[]{}, 94)
                            + (this.container == null) + Base64DecryptUtils.decrypt(new byte[]{}, 109) + (bannerAd == null)
                            + HexDecryptUtils.decrypt(new byte[]{}, 194) + (bannerView == null)
            );
            return;
        }
        // 在UI线程拷贝给bannerView数据渲染
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set on the UI thread before binding, so the banner produced by this render
                    // is added with the slide-in animation.
                    translateEnabled = true;
                    BannerAdView2 bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, bannerAd);

                    // adInfo is only switched after bind returns without throwing; on failure the
                    // previous ad stays current for the fallback report.
                    adInfo = bannerAd;
                } catch (Exception e) {
                    LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 78),
                            HexDecryptUtils.decrypt(new byte[]{}, 77), e);
                    onAdFallback();
                }
            }
        });
    }

    /**
     * 通知渲染失败回去
     *
     * @param errorCode 对外的渲染失败code，其失败原因同 {@link MimoAdError}
     * @param errorMsg  渲染失败信息
     */
    public final void notifyRenderFail(int errorCode, String errorMsg) {
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 230)
                + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 96) + errorMsg;
        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 234), log);
        // Clearing the listener after onRenderFail guarantees a single failure callback and
        // suppresses any later show or click callbacks.
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    /**
     * Unlike dismiss and failure, the listener is kept here, so every handled click reaches the
     * caller.
     */
    public final void notifyAdClick() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 191),
                Base64DecryptUtils.decrypt(new byte[]{}, 166));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * 释放容器
     */
    public void release() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 33),
                Base64DecryptUtils.decrypt(new byte[]{}, 33));
        // Cancels any pending exposure check so no VIEW event is recorded after release.
        if (autoCloseTask != null) {
            mainHandler.removeCallbacks(autoCloseTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        // Receivers registered by the click handler are unregistered on every release, including
        // the one triggered by the close button.
        adController.unregisterReceivers();
        // Nulling the field also makes a later renderAd return early until showBanner creates a
        // new view.
        bannerView = null;
    }

    /**
     * 搜索可能存在的view
     *
     * @param contanier 容器view
     * @return 广告对应的容器
     */
    public AdContainerView findAdView(ViewGroup contanier) {
        // Scans only direct children and returns the first AdContainerView, or null when there is
        // none or the container is empty.
        int childCount = contanier.getChildCount();
        AdContainerView adView = null;
        for (int i = 0; i < childCount; i++) {
            View view = contanier.getChildAt(i);
            if (view instanceof AdContainerView) {
                adView = (AdContainerView) view;
                break;
            }
        }
        return adView;
    }

    /**
     * 开始渲染banner 广告
     *
     * @param activity            current activity
     * @param bannerAd            banner ad
     * @param container           ad container
     * @param scale               ad scale
     * @param interactionListener interaction callback
     */
    public void showBanner(Activity activity, BaseAdInfo bannerAd, ViewGroup container,
                           float scale, BannerAd.BannerInteractionListener interactionListener) {
        // Timestamp taken first so the shown and fallback reports measure from the moment the show
        // was requested.
        loadTime = System.currentTimeMillis();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 30),
                HexDecryptUtils.decrypt(new byte[]{}, 245));
        // Ad, activity and listener are stored before the null check so the failure callback below
        // can reach the caller.
        this.adInfo = bannerAd;
        this.activity = activity;
        this.interactionListener = interactionListener;
        // A null ad fails immediately with error 2001; since notifyRenderFail clears the listener,
        // nothing further is reported to the caller.
        if (bannerAd == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 169),
                    Base64DecryptUtils.decrypt(new byte[]{}, 218));
            return;
        }

        // The ad carries the launching activity, presumably for click handling that starts from
        // it.
        this.adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;
        // 显示的时候提交到UI线程渲染
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                            HexDecryptUtils.decrypt(new byte[]{}, 24));
                    // The new view is assigned to the field before binding, which is what makes
                    // renderAd and animateSlideIn see a current banner.
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, bannerAd);
                } catch (Exception e) {
                    LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 92),
                            Base64DecryptUtils.decrypt(new byte[]{}, 89), e);
                    onAdFallback();
                }
            }
        });
    }

    /**
     * Records the VIEW event synchronously and then notifies onAdShow; invoked by the
     * ExposureChecker rather than directly on render.
     */
    public final void dispatchShow() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 247),
                HexDecryptUtils.decrypt(new byte[]{}, 199));
        // view 真实展示上报
        adListener.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Reached when the view reports a successful render; adds it to the container, attaches a
     * fresh exposure watcher and reports render success.
     */
    @Override
    public void onAdShown(BannerAdView2 value) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 50),
                HexDecryptUtils.decrypt(new byte[]{}, 66));

        // The empty last argument distinguishes this success report from the fallback report,
        // which passes a value there.
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(),
                adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 249),
                Base64DecryptUtils.decrypt(new byte[]{}, 32),
                loadTime,
                "");

        // With no container nothing is attached or watched, yet the caller still receives
        // onRenderSuccess below.
        if (container != null) {
            // 当banner 渲染成功时则将banner加入child容器
            addBannerToContainer(value);
            // 查找容器中原有的view
            adView = findAdView(container);
            // 移除原有view
            if (adView != null) {
                // Any earlier AdContainerView is removed so only one watcher listens to this
                // container.
                container.removeView(adView);
            }
            adView = new AdContainerView(container);
            // The checker is only created here and is not posted, so exposure reporting starts
            // when a resume or other code posts it.
            autoCloseTask = new ExposureChecker(mainHandler, container,
                    new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    dispatchShow();
                }
            });
            // The presenter is registered as the container's listener, which is how onPaused and
            // onResumed reach it.
            adView.setOnShownListener(this);
            container.addView(adView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Slides the current banner out to the left while the new one slides in from the right, and
     * only swaps the field once the animation settles.
     */
    public final void animateSlideIn(final BannerAdView2 bannerView) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 94),
                Base64DecryptUtils.decrypt(new byte[]{}, 136));
        // With no current banner there is nothing to animate against, so the new banner is left
        // where addBannerToContainer placed it.
        if (this.bannerView == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 13),
                    Base64DecryptUtils.decrypt(new byte[]{}, 216));
            return;
        }
        int screenWidth = DeviceInfo.getScreenWidth(appContext);
        // 同时将原有view左移到屏幕外
        ObjectAnimator fromSlideOut = ObjectAnimator.ofFloat(this.bannerView,
                Base64DecryptUtils.decrypt(new byte[]{}, 165), this.bannerView.getTranslationX(), -screenWidth);
        // Both animators travel one screen width, so the old and new banners move side by side
        // without a gap.
        ObjectAnimator fromSlideIn = ObjectAnimator.ofFloat(bannerView,
                Base64DecryptUtils.decrypt(new byte[]{}, 166), screenWidth, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fromSlideOut, fromSlideIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal end the old banner is stopped before the field points at the new one;
                // on cancel the field is swapped without stopping the old one.
                if (BannerAdPresenter.this.bannerView != null) {
                    BannerAdPresenter.this.bannerView.stop();
                }
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Only adjusts non-TEMPLATE_1 banners in landscape; portrait layouts are left untouched.
     */
    public final void adjustLayout(final BannerAdView2 bannerAdView) {
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        // Reads orientation from the activity, so the activity must be non-null when the banner is
        // added.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hidden until the posted pass runs, so the user never sees the unadjusted width.
            bannerAdView.setVisibility(View.INVISIBLE);
            // Posting to the view delays the work until after layout, when getWidth returns a
            // measured value.
            bannerAdView.post(new Runnable() {
                @Override
                public void run() {
                    // Bounds scale with screen width in a 1560:1080:2340 ratio; for a 2340-pixel
                    // screen max is 1560 and min is 1080, and integer division truncates, e.g.
                    // 1000 gives 666.
                    int maxSize = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                    int minSize = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;
                    TextView downloadTips = bannerAdView.getDownLoadView();
                    if (downloadTips != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadTips.getLayoutParams();
                        // The left margin grows from 7.3dp by up to 5.1dp as the width moves from
                        // min to max; e.g. width 1320 with bounds 1080 and 1560 adds half of
                        // 5.1dp, and the multiply runs before the integer divide.
                        layoutParams.leftMargin = DeviceInfo.dpToPx(bannerAdView.getContext(), 7.3f)
                                + DeviceInfo.dpToPx(bannerAdView.getContext(), 5.1f) * (bannerAdView.getWidth() - minSize) / (maxSize - minSize);
                        layoutParams.rightMargin = DeviceInfo.dpToPx(bannerAdView.getContext(), 10.9f);
                        downloadTips.setLayoutParams(layoutParams);
                    }

                    ViewGroup.LayoutParams viewParams = bannerAdView.getLayoutParams();
                    // Widths outside the bounds are clamped, while widths inside are kept as
                    // measured.
                    if (bannerAdView.getWidth() > maxSize) {
                        viewParams.width = maxSize;
                    } else if (bannerAdView.getWidth() < minSize) {
                        viewParams.width = minSize;
                    }
                    bannerAdView.setLayoutParams(viewParams);
                    // Made visible only after the layout params are set, ending the hide started
                    // before the post.
                    bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
