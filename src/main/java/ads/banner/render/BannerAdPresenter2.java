/*
 * Shows a banner ad inside a host ViewGroup and relays its lifecycle to a reporter and the host's
 * BannerInteractionListener. load2 stores the data, container and listener, then posts to the main
 * looper to build a BannerAdView whose callbacks come back here; onShown puts the view in the
 * container, adds a fresh AdContainerView and creates an ExposureChecker that ends in
 * notifyAdShow. renderAdInfo swaps in a new ad with animateIn set, so addBannerView and
 * animateSlideIn slide the new view in and the old one out. Clicks, close and failures are
 * reported before the listener hears of them, and release tears everything down.
 */
package ads.banner.render;

import ad.launch.AdClickHandler;
import ads.sdk.core.internal.common.report.AdEvent2;
import ad.analytics.report.AdMonitorReporter;
import ad.view.ExposureChecker;
import app.ads.util.Analytics2;
import app.ads.util.LogUtils;
import app.ads.util.ViewUtils;
import app.reflect.DeviceInfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.banner.BannerAdView;
import adview.ui.core.base.widget.container.AdContainerView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Banner广告展示类
 */
public class BannerAdPresenter2 implements BannerAdView.AdViewListener, AdContainerView.ContainerListener {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 广告容器
     */
    public ViewGroup container;

    /**
     * Banner view currently treated as on screen: created by load2's posted task, replaced when a
     * slide-in animation ends or is cancelled, and cleared by release; renderAdInfo and
     * animateSlideIn both refuse to run while it is null.
     */
    public BannerAdView bannerView;

    /**
     * 广告数据
     */
    public BaseAdInfo adInfo;

    /**
     * 事件上报
     */
    public AdMonitorReporter<BaseAdInfo> eventReporter;

    /**
     * 交互回调
     */
    public BannerAd.BannerInteractionListener interactionListener;

    /**
     * 处理点击事件
     */
    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * 缩放比例
     */
    public float scale;

    /**
     * 主线程处理
     */
    public Handler mainHandler;

    /**
     * 监听广告曝光的线程
     */
    public ExposureChecker refreshTask;

    /**
     * 附加在容器中的AdContainerView
     */
    public AdContainerView indicatorView;

    /**
     * 是否动画展示
     */
    public boolean animateIn;

    //开始展示的时间
    public long showStartTime = 0;

    /**
     * Keeps only the application context, and binds the handler to the main looper so every posted
     * task runs on the UI thread whatever thread calls in; the click handler shares the same
     * reporter.
     */
    public BannerAdPresenter2(Context context, AdMonitorReporter<BaseAdInfo> reporter) {
        this.context = context.getApplicationContext();
        this.eventReporter = reporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<>(this.context, reporter);
    }

    /**
     * 查找容器中已有的AdContainerView
     *
     * @param viewGroup 容器布局
     */
    public AdContainerView findBannerView(ViewGroup viewGroup){
        // Scans only direct children and returns the first AdContainerView found, or null when
        // there is none; nested views are not searched.
        final int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof AdContainerView) {
                return ((AdContainerView) child);
            }
        }
        return null;
    }

    /**
     * 展示广告
     *
     * @param activity 容器Activity
     * @param adData 广告数据
     * @param mViewGroup 容器
     * @param scale 缩放比例
     * @param listener 交互接口
     */
    public void load2(final Activity activity, final BaseAdInfo adData, final ViewGroup mViewGroup,
                      float scale, BannerAd.BannerInteractionListener listener) {
        //页面显示起始时间记录
        showStartTime = System.currentTimeMillis();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 42));
        this.adInfo = adData;
        this.interactionListener = listener;
        // The listener and start time are already stored, so a null ad still reaches the host as
        // ERROR_2001 through notifyRenderFail, which then drops the listener.
        if (adData == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            notifyRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 21));
            return;
        }
        adData.setLaunchActivity(activity);
        this.scale = scale;
        //保存广告容器
        this.container = mViewGroup;
        //创建UI数据
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 81));
                    // The listener is attached before setAdInfo so that any callback triggered
                    // while the data is applied reaches this presenter.
                    bannerView = new BannerAdView(context);
                    //监听BannerAdView的回调
                    bannerView.setViewListener(BannerAdPresenter2.this);
                    //设置广告数据
                    bannerView.setAdInfo(adData);
                } catch (Exception e) {
                    LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 97), e);
                    // A construction error is turned into the normal failure path, which reports
                    // ERROR_3000 to the host.
                    BannerAdPresenter2.this.onLoadFailed();
                }
            }
        });
    }

    /**
     * 先移除曝光检测任务，再重新投递到主线程
     */
    @Override
    public void onResume() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        // refreshTask stays null until onShown has run. Removing it before posting keeps at most
        // one copy of the checker queued.
        if (this.refreshTask != null) {
            this.mainHandler.removeCallbacks(this.refreshTask);
            this.mainHandler.post(this.refreshTask);
        }
    }

    /**
     * 移除曝光检测任务
     */
    @Override
    public void onPause() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 179));
        // Only unqueues the checker; it is kept so the next onResume can post it again.
        if (this.refreshTask != null) {
            mainHandler.removeCallbacks(this.refreshTask);
        }
    }

    /**
     * 释放资源并清空容器
     */
    public void release() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 58));
        // Stops exposure checks, empties the container (banner and AdContainerView alike),
        // unregisters the click handler's receivers and drops the banner view; container, adInfo
        // and listener fields are left as they are.
        if (refreshTask != null) {
            mainHandler.removeCallbacks(refreshTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        this.clickHandler.unregisterReceivers();
        bannerView = null;
    }

    @Override
    //点击事件监听
    public void onBannerClick(View view, AdEvent2 event) {
        //获取点击操作类型
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        // The click handler decides per click area whether the click counts; a refused click is
        // neither reported nor passed to the host.
        if (!this.clickHandler.canHandleClick(adInfo, clickAreaType)) {
            return;
        }

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 5));
        // Order is the async click report, then the click handler's own action, then the host
        // callback.
        eventReporter.trackEventAsync(AdEvent.CLICK, this.adInfo, event);
        this.clickHandler.onAdClick(this.adInfo, clickAreaType);
        notifyAdClick();
    }

    @Override
    public void onCloseClick() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 38));
        // dismissInteraction clears the listener before release runs, so nothing after the close
        // reaches the host.
        eventReporter.trackEventAsync(AdEvent.CLOSE, this.adInfo, null);
        dismissInteraction();
        release();
    }

    @Override
    //错误Log
    public void onLoadFailed() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 164));

        // The failure report uses the adInfo field; in renderAdInfo's path that still holds the
        // previous ad if setAdInfo threw. Unlike notifyRenderFail, the listener is kept
        // afterwards.
        Analytics2.AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 163),
                showStartTime, HexDecryptUtils.decrypt(new byte[]{}, 210));

        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    @Override
    /**
     * 广告View渲染完成，添加到容器并开始曝光检测
     *
     * @param containerView
     */
    public void onShown(BannerAdView containerView) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 16));

        // The elapsed time is measured from showStartTime, which only load2 sets, so a swap
        // through renderAdInfo reports against the first load's start.
        Analytics2.AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 27), showStartTime, "");

        // With no container the view is never attached, yet onRenderSuccess is still delivered
        // below.
        if (container != null){
            addBannerView(containerView);
            //查找容器中已有的AdContainerView
            indicatorView = findBannerView(container);
            // Any existing AdContainerView is removed so the one created next is the only such
            // child.
            if (indicatorView != null) {
                //从容器中移除indicatorView
                container.removeView(indicatorView);
            }
            //创建新的AdContainerView
            indicatorView = new AdContainerView(container);
            //用于监听曝光的线程
            refreshTask = new ExposureChecker(mainHandler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    BannerAdPresenter2.this.notifyAdShow();
                }
            });
            // Registers this presenter as the new container view's listener before it is attached.
            indicatorView.setOnShownListener(this);
            container.addView(this.indicatorView);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * 添加banner广告
     */
    public final void addBannerView(BannerAdView containerView) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 245));
        ViewGroup.LayoutParams adParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without animation the container is emptied and the banner fills it at once.
        if (!animateIn) {
            container.removeAllViews();
            container.addView(containerView, adParam);
        } else {
            // 先将广告移到屏幕外
            containerView.setTranslationX(DeviceInfo.getMinScreenSize(context));
            container.removeAllViews();
            container.addView(containerView, adParam);
            animateSlideIn(containerView);
        }
        // Clamps scale into [0.01, 1]: -0.2 becomes 0.01 and 1.5 becomes 1.0, while exactly 0
        // passes both checks and stays 0.
        if (BigDecimal.valueOf(this.scale).compareTo(BigDecimal.valueOf(0.0D)) < 0) {
            this.scale = 0.01F;
        }
        if (BigDecimal.valueOf(this.scale).compareTo(BigDecimal.valueOf(1.0D)) > 0) {
            this.scale = 1.0F;
        }
        // Scaling is applied equally on both axes and only when the banner exposes a root view.
        if (containerView.getBannerRoot() != null) {
            containerView.getBannerRoot().setScaleX(this.scale);
            containerView.getBannerRoot().setScaleY(this.scale);
        }
    }

    /**
     * 加载广告信息
     */
    public void renderAdInfo(final BaseAdInfo ad) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 214));
        // Needs a completed load2: the container must be set and a banner view already on screen.
        if (this.container == null || ad == null || this.bannerView == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 33) + (this.container == null) + Base64DecryptUtils.decrypt(new byte[]{}, 118) + (ad == null) + Base64DecryptUtils.decrypt(new byte[]{}, 27) + (this.bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // animateIn is never reset, so every later addBannerView slides its view in.
                    animateIn = true;
                    BannerAdView adView = new BannerAdView(context);
                    adView.setViewListener(BannerAdPresenter2.this);
                    adView.setAdInfo(ad);
                    // adInfo is replaced only after setAdInfo returns without throwing.
                    adInfo = ad;
                } catch (Exception e) {
                    LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 222), e);
                    onLoadFailed();
                }
            }
        });

    }

    /**
     * 使用预置展示动画，把广告滑入
     */
    public final void animateSlideIn(final BannerAdView adView) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 30));
        // With no current banner there is nothing to slide out, so no animation runs.
        if (this.bannerView == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 24));
            return;
        }
        int distance = DeviceInfo.getMinScreenSize(context);
        // Both views move together over one distance: with 1080 the old banner goes from its
        // current offset (normally 0) to -1080 while the new one goes from 1080 to 0.
        ObjectAnimator translateLeft
                = ObjectAnimator.ofFloat(bannerView, HexDecryptUtils.decrypt(new byte[]{}, 202), bannerView.getTranslationX(), -distance);
        ObjectAnimator translateIn
                = ObjectAnimator.ofFloat(adView, HexDecryptUtils.decrypt(new byte[]{}, 230), distance, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateLeft, translateIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a normal end the old view's own animations are stopped before the new view
                // becomes current.
                if (bannerView != null) {
                    bannerView.stopAnimations();
                }
                bannerView = adView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide still makes the new view current, but the old view's
                // animations are not stopped.
                bannerView = adView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void notifyRenderFail(int code, String message) {
        // Logs the code and message before handing them to the host.
        String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 189) + code + Base64DecryptUtils.decrypt(new byte[]{}, 172) + message;
        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 40), logInfo);
        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail(code, message);
            // Clearing the listener means this path delivers at most one failure and silences
            // later callbacks.
            this.interactionListener = null;
        }
    }

    public final void notifyAdShow() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 80));
        // The view event is reported through trackEvent, where clicks and close use
        // trackEventAsync.
        this.eventReporter.trackEvent(AdEvent.VIEW, this.adInfo);
        if (interactionListener != null) {
            this.interactionListener.onAdShow();
        }
    }

    public final void dismissInteraction() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 159));
        if (this.interactionListener != null) {
            this.interactionListener.onAdDismiss();
            // Clearing the listener makes onAdDismiss fire only once, even if close is clicked
            // again.
            this.interactionListener = null;
        }
    }

    /**
     * 点击后调用
     */
    public final void notifyAdClick() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 160));
        // The listener is kept, so every accepted click notifies the host.
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Returns the container stored by load2, or null before it has been called.
     */
    public ViewGroup getContainer(){
        return this.container;
    }

}
