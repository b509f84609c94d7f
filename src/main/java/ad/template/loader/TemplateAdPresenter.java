/*
 * Renders an ad's HTML template into a caller-supplied container and turns the page's callbacks
 * into ad events, analytics reports and listener calls. render stores the container, ad info,
 * listener and start time in fields, then on the main thread builds an HtmlAdView, wires a
 * TemplateActionListener from createActionListener, loads the template and reports the show. The
 * close, click, privacy and permission callbacks later read those same fields, so render must run
 * before any of them. release unregisters the click handler's receivers and empties the container.
 */
package ad.template.loader;

import ad.cache.AdCache;
import ads.sdk.wrapper.AdManager;
import ad.launch.AdClickHandler;
import ad.analytics.report.AdMonitorReporter;
import app.ads.util.ActivityUtils;
import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.ads.util.ThreadUtils;
import app.analytics.AnalyticsTracker;
import ad.html.HtmlAdView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

/**
 * 模板型 控制器
 */
public class TemplateAdPresenter {
    /**
     * These fields are written by render and read by every later callback, and release also clears
     * the container.
     */
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    /**
     * Set once per render and passed to both the render-failure and show analytics reports, so
     * both measure from the same moment.
     */
    public long startTime;
    /**
     * Created anew on each render and set to null when the page closes; reportEvent reads it for
     * click event info.
     */
    public HtmlAdView htmlView;


    /**
     * The click handler gets the same tracker, so the clicks it handles report through the tracker
     * that reportEvent uses.
     */
    public TemplateAdPresenter() {
        Context ctx = SdkContext.getContext();
        eventTracker = new AdMonitorReporter<>(ctx, HexDecryptUtils.decrypt(new byte[]{}, 10));
        clickHandler = new AdClickHandler<>(ctx, eventTracker);
    }

    /**
     * 注销点击处理并清空容器
     */
    public void release() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 19));
        if (null != clickHandler) {
            clickHandler.unregisterReceivers();
        }
        // The container stays null until render runs, so calling release before render only
        // unregisters the receivers.
        if (null != container) {
            container.removeAllViews();
        }
    }

    /**
     * 在主线程渲染模板广告
     */
    public void render(final BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 242));
        // The timestamp is taken before the main-thread hop, so queue delay counts toward the time
        // reported with the show and failure events.
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        if (adInfo != null) {
            // The launch activity comes from the SDK-wide AdManager, not from the container.
            adInfo.setLaunchActivity(AdManager.getDefault().getActivity());
        }
        adListener = listener;
        // The fields above are assigned at once on the calling thread, while all view work is
        // posted to the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a second render replaces the earlier ad view instead of
                    // stacking on top of it.
                    TemplateAdPresenter.this.container.removeAllViews();
                    htmlView = new HtmlAdView(SdkContext.getContext());
                    if (adInfo == null) {
                        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 226));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // A missing or empty template is reported as error 3008, and nothing is added
                    // to the container.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 84));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The listener is attached before loadHtml so that callbacks from the page
                    // find it in place.
                    htmlView.setTemplateUIControllerAdListener(createActionListener());//设置监听
                    htmlView.loadHtml(adInfo.getH5Template());
                    TemplateAdPresenter.this.container.addView(htmlView);
                    trackShow();
                } catch (Exception e) {
                    LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 216), e);
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }


    /**
     * Logs the error code and message, sends a render-failure analytics report timed from
     * startTime, then gives the listener the same code and message.
     */
    public final void reportRenderError(MimoAdError error) {
        String errorMSg = HexDecryptUtils.decrypt(new byte[]{}, 143) + error.ERROR_CODE
                + HexDecryptUtils.decrypt(new byte[]{}, 111) + error.ERROR_MSG;
        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 147), errorMSg);
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 216),
                HexDecryptUtils.decrypt(new byte[]{}, 165), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 159));

        if (adListener != null) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 创建页面关闭、点击等监听
     */
    public final TemplateActionListener createActionListener() {
        TemplateActionListener listener = new TemplateActionListener() {

            @Override
            public void onClose() {
                // Removing the view, nulling htmlView and the CLOSE report are posted to the main
                // thread, but onAdDismissed below runs at once on the calling thread, so the
                // listener can hear of the dismissal before the view is gone.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(htmlView);
                        htmlView = null;
                        reportEvent(AdEvent.CLOSE);
                    }
                });
                if (null != adListener) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickArea) {
                ClickAreaType area = ClickAreaType.typeOf(clickArea);
                // Clicks the handler refuses are dropped, with no event report and no listener
                // call.
                if (!clickHandler.canHandleClick(adInfo, area)) {
                    return;
                }
                clickHandler.onAdClick(adInfo, area);
                reportEvent(AdEvent.CLICK);
                if (null != adListener) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onClickPrivacy() {
                // Privacy and permission taps open the URL stored on the ad info through
                // openWebView.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onClickPermission() {
                openWebView(adInfo.getAppPermission());
            }
        };
        return listener;

    }

    /**
     * 打开Webview
     */
    public final void openWebView(String url) {
        try {
            // Each guard returns silently: an empty URL, no container because render has not run,
            // or no live activity behind the container.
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
            //先将广告信息存到缓存里
            AdCache.put(adInfo.getId(), adInfo);
            // The intent carries only the ad id, which matches the AdCache entry stored just
            // above.
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the web page in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 26), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 1), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 92));
            activity.startActivity(intent);
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 23));
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 75), e);
        }

    }

    /**
     * 广告事件上报
     */
    public final void reportEvent(AdEvent event) {
        // The tracker is set in the constructor, so this check matters only if the field is
        // cleared later.
        if (eventTracker == null) {
            return;
        }
        // Only clicks go through the asynchronous call and carry the view's event info; VIEW and
        // CLOSE use the plain synchronous call.
        if (event == AdEvent.CLICK) {
            eventTracker.trackEventAsync(event, adInfo, htmlView.getViewEventInfo());
        } else {
            eventTracker.trackEvent(event, adInfo);
        }
    }

    /**
     * Runs once per successful render: it reports the VIEW event, sends show analytics timed from
     * startTime, then calls onAdShow.
     */
    public final void trackShow() {
        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 20));
        reportEvent(AdEvent.VIEW);
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 89),
                Base64DecryptUtils.decrypt(new byte[]{}, 177), startTime, "");
        if (null != adListener) {
            adListener.onAdShow();
        }
    }

    /**
     * Callbacks from the template page; createActionListener supplies the implementation, and
     * TemplateJsBridge calls it.
     */
    public interface TemplateActionListener {
        void onClose();

        void onClick(String clickArea);

        void onClickPrivacy();

        void onClickPermission();
    }

}
