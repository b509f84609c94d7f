/*
 * Controls one banner ad shown inside a container view supplied by the caller. show stores the ad
 * and a start time, then builds a BannerAdView on the main thread; that view reports back through
 * the BannerListener callbacks. On a successful render, onAdShown puts the view in the container,
 * clamps and applies the scale, and attaches a fresh ShowView and a ShowTask whose callback
 * records a VIEW event. onError builds a second view that slides in over the current one. Clicks,
 * closes and render failures go to the caller's BannerInteractionListener and to tracking, and
 * onStopTickTask clears the container, the pending task and the click state.
 */
package ads.mimo.sdk.internal.core.banner.dialog;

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

import ads.banner.BannerAdView;
import mimo.sdk.core.internal.lib.show.ShowView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

import ads.mimo.sdk.internal.core.utils.Logger3;
import ads.mimo.sdk.internal.core.utils.ViewFinder;
import ads.mimo.sdk.internal.core.utils.display.ScreenUtils;
import ads.mimo.sdk.internal.core.analytics.ActivityChecker;
import ads.mimo.sdk.internal.core.utils.track.AdTracker;
import ads.mimo.sdk.internal.core.click.ClickHandler;
import ads.mimo.sdk.internal.core.task.ShowTask;
import ads.mimo.sdk.internal.core.analytics.AdEventHandler;

public class CDKeyDialog implements BannerAdView.BannerListener, ShowView.OnShownListener
{
    /**
     * Application context taken from the constructor argument; it is used to build the banner
     * views and the click handler and to read the screen width.
     */
    public Context appContext;
    /**
     * The ad currently shown. show sets it, onError replaces it, and every tracking call in this
     * class reads it.
     */
    public BaseAdInfo eventReporter;
    /**
     * Listener supplied by the caller. onCloseTask and onRenderFailed set it to null, so callbacks
     * that arrive later reach nobody.
     */
    public BannerAd.BannerInteractionListener uuid;
    /**
     * Decides whether a click may go through and then performs it; onStopTickTask resets it.
     */
    public ClickHandler<BaseAdInfo> workHandler;
    /**
     * Bound to the main looper, so view creation and ShowTask runs all happen on the UI thread.
     */
    public Handler mainHandler;
    /**
     * Scale factor for the banner root, passed to show and clamped in onStopTick before use.
     */
    public float rootView;
    /**
     * The banner view currently on screen. It stays null until the Runnable posted by show runs,
     * becomes the incoming view when a switch animation ends, and is cleared by onStopTickTask.
     */
    public BannerAdView adListener;
    /**
     * ShowTask created on each successful render; the visibility callbacks post it and remove it.
     */
    public ShowTask backgroundView;
    public AdEventHandler<BaseAdInfo> adInfoHolder;
    /**
     * Container that holds the banner and its ShowView.
     */
    public ViewGroup sdkDebug;
    /**
     * False for the first view. onError sets it to true so that the next render slides in instead
     * of simply replacing the content.
     */
    public boolean rootLayout;
    /**
     * The ShowView currently attached to the container.
     */
    public ShowView getUuid;
    /**
     * Time in milliseconds when show was last called; AdTracker.report receives it with each
     * success or failure report.
     */
    public long closeButton = 0;

    public CDKeyDialog(Context context, AdEventHandler<BaseAdInfo> adInfo)
    {
        this.appContext = context.getApplicationContext();
        this.adInfoHolder = adInfo;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workHandler = new ClickHandler<>(this.appContext, adInfo);
    }

    /**
     * 展示广告
     *
     * @param activity         Activity
     * @param adInfo           BaseAdInfo
     * @param sdkDebug         ViewGroup
     * @param rootView         float
     * @param adInteractionListener     BannerInteractionListener
     */
    public void show(final Activity activity, final BaseAdInfo adInfo, final ViewGroup sdkDebug, final float rootView, final BannerAd.BannerInteractionListener adInteractionListener)
    {
        // This time is taken before validation; onRenderError and onAdShown later report it as the
        // start of this show.
        this.closeButton = System.currentTimeMillis();


        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 23));
        this.eventReporter = adInfo;
        this.uuid = adInteractionListener;
        // A null ad fails right away with ERROR_2001 through onRenderFailed, which also drops the
        // listener; eventReporter is left null.
        if (adInfo == null)
        {
            MimoAdError e = MimoAdError.ERROR_2001;
            this.onRenderFailed(e.ERROR_CODE, e.ERROR_MSG);
            Logger3.warn(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 171));
        }
        else
        {
            adInfo.setLaunchActivity(activity);
            this.rootView = rootView;
            this.sdkDebug = sdkDebug;

            // The view is built on the main thread, so show can be called from any thread. The
            // result arrives later through onAdShown or onRenderError.
            this.mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 50));
                        CDKeyDialog.this.adListener = new BannerAdView(CDKeyDialog.this.appContext);
                        CDKeyDialog.this.adListener.setViewListener(CDKeyDialog.this);
                        CDKeyDialog.this.adListener.setAdInfo(adInfo);
                    } catch (Exception e)
                    {
                        Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 171), e);
                        // Any exception during view setup becomes a render failure reported as
                        // ERROR_3000.
                        CDKeyDialog.this.onRenderError();
                    }
                }
            });
        }
    }

    /**
     * Builds a replacement view for info in the same container. It needs show to have stored
     * sdkDebug and the first view to exist in adListener. The new view is not stored here; the
     * switch animation assigns it to adListener when it ends.
     */
    public void onError(final BaseAdInfo info)
    {
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 8));
        if (this.sdkDebug != null && info != null && this.adListener != null)
        {
            this.mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        CDKeyDialog.this.rootLayout = true;
                        BannerAdView adView = new BannerAdView(CDKeyDialog.this.appContext);
                        adView.setViewListener(CDKeyDialog.this);
                        adView.setAdInfo(info);
                        CDKeyDialog.this.eventReporter = info;
                    } catch (Exception e)
                    {
                        Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 121), e);
                        CDKeyDialog.this.onRenderError();
                    }
                }
            });
        } else
        {
            // Logs which of the three preconditions failed.
            Logger3.warn(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 19) + (this.sdkDebug == null) + Base64DecryptUtils.decrypt(new byte[]{}, 228) + (info == null) + Base64DecryptUtils.decrypt(new byte[]{}, 94) + (this.adListener == null));
        }
    }

    /**
     * Reports the failure with the show start time and passes ERROR_3000 to the listener. Unlike
     * onRenderFailed, it keeps the listener.
     */
    @Override
    public void onRenderError()
    {
        Logger3.warn(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 229));
        AdTracker.report(this.eventReporter.getUpId(), this.eventReporter, Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 90), this.closeButton, HexDecryptUtils.decrypt(new byte[]{}, 83));
        if (this.uuid != null)
        {
            MimoAdError e = MimoAdError.ERROR_3000;
            this.uuid.onRenderFail(e.ERROR_CODE, e.ERROR_MSG);
        }
    }

    @Override
    public void onAdClosed()
    {
        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 122));
        // The CLOSE event is recorded before teardown. After that, the listener is notified and
        // cleared, then the container is emptied.
        this.adInfoHolder.trackAdEvent(AdEvent.CLOSE, this.eventReporter, null);
        this.onCloseTask();
        this.onStopTickTask();
    }

    @Override
    public void onViewInvisible()
    {
        // Removing pending ShowTask runs stops the VIEW report from firing while the banner is
        // hidden.
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        if (this.backgroundView != null)
        {
            this.mainHandler.removeCallbacks(this.backgroundView);
        }
    }

    @Override
    public void onViewVisible()
    {
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 10));
        if (this.backgroundView != null)
        {
            // Removing before posting keeps the task queued at most once, even after repeated
            // visible callbacks.
            this.mainHandler.removeCallbacks(this.backgroundView);
            this.mainHandler.post(this.backgroundView);
        }
    }

    /**
     * Teardown: cancels the task, empties the container, resets the click handler and forgets the
     * current view. eventReporter and the listener stay as they are.
     */
    public void onStopTickTask()
    {
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 99));
        if (this.backgroundView != null)
        {
            this.mainHandler.removeCallbacks(this.backgroundView);
        }

        if (this.sdkDebug != null)
        {
            this.sdkDebug.removeAllViews();
        }

        this.workHandler.reset();
        this.adListener = null;
    }

    public final void onCloseTask()
    {
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 17));
        if (this.uuid != null)
        {
            this.uuid.onAdDismiss();
            // Clearing the listener means onAdDismiss fires at most once for each listener.
            this.uuid = null;
        }

    }

    /**
     * The ShowTask callback lands here. It records a VIEW event and forwards onAdShow without
     * clearing the listener.
     */
    public final void onDismissed()
    {
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 141));
        this.adInfoHolder.trackAdEvent(AdEvent.VIEW, this.eventReporter);
        if (this.uuid != null)
        {
            this.uuid.onAdShow();
        }

    }

    /**
     * 广告点击回调
     */
    public final void onAdClickCallback()
    {
        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 54));
        if (this.uuid != null)
        {
            this.uuid.onAdClick();
        }

    }

    /**
     * Checks only direct children and returns the first ShowView found, or null if there is none.
     */
    public ShowView findShowView(ViewGroup group)
    {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = group.getChildAt(i);
            if (child instanceof ShowView)
            {
                return (ShowView) child;
            }
        }
        return null;
    }

    /**
     * 渲染完成
     */
    @Override
    public void onAdShown(BannerAdView adView)
    {
        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 9));
        // Success is reported before the view is placed, together with the start time stored by
        // show.
        AdTracker.report(this.eventReporter.getUpId(), this.eventReporter, HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 120), this.closeButton, "");
        if (this.sdkDebug != null)
        {
            // Places adView, which either replaces the content or starts the slide, and applies
            // the clamped scale.
            this.onStopTick(adView);
            this.getUuid = this.findShowView(this.sdkDebug);

            // Any earlier ShowView is removed so that only the new one stays attached.
            if (this.getUuid != null)
            {
                this.sdkDebug.removeView(this.getUuid);
            }

            this.getUuid = new ShowView(this.sdkDebug);
            // Each render gets a new task. onViewVisible posts it, and its callback leads to
            // onDismissed.
            this.backgroundView = new ShowTask(this.mainHandler, this.sdkDebug, new ShowTask.ShowListener()
            {
                @Override
                public void onAdShow()
                {
                    CDKeyDialog.this.onDismissed();
                }
            });
            this.getUuid.setOnShownListener(this);
            this.sdkDebug.addView(this.getUuid);
        }

        if (this.uuid != null)
        {
            // Render success is passed on even when there is no container.
            this.uuid.onRenderSuccess();
        }
    }

    public final void onRenderFailed(int errorCode, String errorMsg)
    {
        // Logs the code and message, then forwards them and drops the listener so that no further
        // callbacks reach it.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 108) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 168) + errorMsg;
        Logger3.warn(HexDecryptUtils.decrypt(new byte[]{}, 241), message);
        if (this.uuid != null)
        {
            this.uuid.onRenderFail(errorCode, errorMsg);
            this.uuid = null;
        }
    }

    public final void onStopTick(BannerAdView adView)
    {
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 85));
        // Both sizes are MATCH_PARENT, so the banner fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        if (!this.rootLayout)
        {
            this.sdkDebug.removeAllViews();
            this.sdkDebug.addView(adView, layoutParams);
        } else
        {
            // The incoming view starts one screen width to the right, off screen, before
            // onStopFlipping moves it into place.
            adView.setTranslationX((float) ((ScreenUtils.getScreenWidth(this.appContext))));
            this.sdkDebug.removeAllViews();
            this.sdkDebug.addView(adView, layoutParams);
            this.onStopFlipping(adView);
        }

        // 缩放比例超出范围时修正
        BigDecimal bigDecimal0 = BigDecimal.valueOf(this.rootView);
        BigDecimal bigDecimal1 = BigDecimal.valueOf(0.0D);
        BigDecimal bigDecimal2 = BigDecimal.valueOf(1.0D);
        // Both checks compare the original value. For example, -0.5 becomes 0.01, 1.5 becomes 1.0,
        // and 0.8 is kept; exactly 0 passes the first check and stays 0.
        if (bigDecimal0.compareTo(bigDecimal1) < 0)
        {
            this.rootView = 0.01F;
        }

        if (bigDecimal0.compareTo(bigDecimal2) > 0)
        {
            this.rootView = 1.0F;
        }

        // The scale is applied only when the banner view exposes a root.
        if (adView.getBannerRoot() != null)
        {
            adView.getBannerRoot().setScaleX(this.rootView);
            adView.getBannerRoot().setScaleY(this.rootView);
        }

    }

    public final void onStopFlipping(final BannerAdView adView)
    {
        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 55));
        // Without a current view nothing is animated, and adListener is not updated to the new
        // view.
        if (this.adListener == null)
        {
            Logger3.warn(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 223));
        } else
        {
            // Both animators run together. On a 1080-pixel-wide screen, the outgoing view's value
            // goes from its current translationX to -1080 and the incoming view's value goes from
            // 1080 to 0.
            int screenWidth = ScreenUtils.getScreenWidth(this.appContext);
            // 旧视图向左滑出，新视图从右侧滑入
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.adListener, Base64DecryptUtils.decrypt(new byte[]{}, 130), new float[]{this.adListener.getTranslationX(), -screenWidth});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(adView, HexDecryptUtils.decrypt(new byte[]{}, 114), new float[]{screenWidth, 0.0F});
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2);
            set.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // When the switch ends, the outgoing view is told it is finished, and only
                    // then does the incoming view become adListener.
                    if (CDKeyDialog.this.adListener != null)
                    {
                        CDKeyDialog.this.adListener.onSwitchAnimationEnd();
                    }

                    CDKeyDialog.this.adListener = adView;
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    // On cancel the outgoing view is not notified, but the new view still takes
                    // its place.
                    CDKeyDialog.this.adListener = adView;
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {
                }
            });
            set.start();
        }
    }

    public ViewGroup getSdkDebug()
    {
        return this.sdkDebug;
    }

    @Override
    public void onAdClicked(View view, ActivityChecker checker)
    {
        // The clicked view decides the area type. workHandler may reject the click, in which case
        // nothing is tracked or forwarded.
        ClickAreaType clickAreaType = ViewFinder.getClickAreaType(view);
        if (!this.workHandler.canClick(this.eventReporter, clickAreaType))
        {
            return;
        }

        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 196));
        // The click is recorded with the given ActivityChecker before the handler acts, and the
        // caller is notified after that.
        this.adInfoHolder.trackAdEvent(AdEvent.CLICK, this.eventReporter, checker);
        this.workHandler.onClick(this.eventReporter, clickAreaType);
        this.onAdClickCallback();
    }
}
