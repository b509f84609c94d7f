/*
 * Drives one banner ad slot from request to display and periodic refresh. A request goes to the
 * shared ad loader; the first returned ad has its weight data handed to the listener, its image is
 * fetched or found in the cache, and load success is posted on the main thread. showBanner then
 * hands that ad to one of two renderers, picked by template type, and registers activity lifecycle
 * callbacks. Each show event schedules a delayed refresh on the worker handler, which requests a
 * new ad, renders it into the same renderer and promotes it to current once rendering succeeds.
 * Pausing the owning activity cancels pending refreshes, resuming reschedules them, and destroying
 * it releases everything.
 */
package ads.banner.render;

import app.ads.util.SdkContext;
import app.ads.util.ThreadPools;
import app.ads.util.LogUtils;
import app.ads.util.ScreenSizeHelper;
import app.ads.util.ThreadUtils;
import app.ads.util.ViewUtils;

import app.ad.error.AdError;

import app.download.cache.CacheManager;
import app.download.cache.CacheManager2;

import ad.loader.request.AdLoadListener;
import ad.analytics.report.AdMonitorReporter;

import model.JsonPayload;
import loader.AdLoader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Banner广告控制器
 * 负责广告加载、渲染、轮播和生命周期管理
 */
public class BannerController {

    // ==================== 核心依赖组件 ====================

    /** 默认渲染器 */
    public BannerAdPresenter2 bannerRenderer;

    /** 按模板类型选用的渲染器 */
    public BannerAdPresenter templateRenderer;

    /** 两个渲染器共用的广告数据组件 */
    public AdMonitorReporter<BaseAdInfo> adInfoCache;

    /** 广告加载回调监听器 */
    public BannerAd.BannerLoadListener loadListener;

    /** 交互监听器包装类 */
    public InteractionListenerWrapper interactionListener;

    /** 图片缓存管理器 */
    public CacheManager2 imageCache;

    /** Application级别的生命周期回调 */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // ==================== 广告数据相关 ====================

    /** 加载成功或渲染成功的广告信息 */
    public BaseAdInfo currentAdInfo;

    /** 刷新时正在渲染的广告信息 */
    public BaseAdInfo showingAdInfo;

    /** 广告位ID */
    public String slotId;

    // ==================== 展示和轮播相关 ====================

    /** 是否尚未首次展示 */
    public boolean circulating = true;

    /** 关联的Activity */
    public Activity activity;

    /** 生命周期回调注册标志 */
    public boolean registered = false;

    /** Activity是否处于前台 */
    public boolean activityActive = true;

    /** 广告容器视图 */
    public ViewGroup container;

    /** 剩余可刷新次数 */
    public int remainingCirculations;

    /** 刷新任务Handler */
    public Handler handler;

    /** 刷新任务Runnable */
    public RefreshTask refreshTask;

    /** 刷新间隔时间（毫秒） */
    public long refreshInterval;

    /** 图片加载回调 */
    public ImageLoadCallback imageLoadCallback;

    // ==================== 构造函数 ====================

    /**
     * 构造函数
     * 初始化所有必要的组件
     */
    public BannerController() {
        // Both renderers get the same data component, so anything one stores there is visible to
        // the other.
        Context ctx = SdkContext.getContext();
        this.adInfoCache = new AdMonitorReporter<>(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 171));
        this.bannerRenderer = new BannerAdPresenter2(ctx, this.adInfoCache);
        this.templateRenderer = new BannerAdPresenter(ctx, this.adInfoCache);
        this.imageCache = CacheManager.getInstance();
        // Refresh tasks run on this handler rather than the main thread; destroy and the pause
        // callback remove pending tasks from it.
        this.handler = SdkContext.getWorkerHandler();
        this.refreshTask = new RefreshTask();
    }

    /**
     * 广告数据加载成功回调处理
     * @param adList 广告列表
     */
    public final void onAdListReceived(final List<BaseAdInfo> adList) {
        // The list is handled on the scheduler pool, so the weight call and the cache lookup run
        // off the loader's callback thread.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 54));

                if (adList != null && adList.size() > 0) {
                    // Only the first ad is used; with three ads returned, indexes 1 and 2 are
                    // ignored. A null first entry is treated like an empty list.
                    BaseAdInfo adInfo = adList.get(0);
                    if (adInfo == null) {
                        logLoadFailure(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }

                    // Weight data reaches the listener synchronously, before preloadAdImage can
                    // post the success callback.
                    applyDspWeightInternal(adInfo);
                    preloadAdImage(adInfo);
                } else {
                    // 广告列表为空视为加载失败
                    logLoadFailure(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * 预加载广告图片
     * @param adInfo 广告信息对象
     */
    public final void preloadAdImage(BaseAdInfo adInfo) {
        String imageUrl = adInfo.getAssetImageUrl();
        // The lookup is keyed by URL and the disk-cache flag of the ad; a non-empty path means the
        // file is already on disk.
        String localPath = imageCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(localPath)) {
            // 图片已缓存，直接触发成功回调
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 168));
            adInfo.setImgLocalPath(localPath);
            // The local path is set before success is reported, so a later showBanner renders from
            // the cached file.
            notifyLoadSuccess(adInfo);
        } else {
            // 图片未缓存，开始下载
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 39));
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            // The listener is added before the request is issued, so it is registered by the time
            // the download reports back; it removes itself only when a result for this ad's URL
            // arrives.
            imageCache.addListener(callback);
            imageCache.request(imageUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * 在主线程回调加载失败
     * @param error 错误信息
     */
    public final void postLoadError(final AdError error) {
        // Used by the image failure path so the load listener hears about the error on the main
        // thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                logLoadFailure(error);
            }
        });
    }

    /**
     * 记录广告加载失败日志并回调监听器
     * @param error 错误信息对象
     */
    public final void logLoadFailure(AdError error) {
        // The message joins the error code and error text, separated by a fixed fragment, for the
        // error log only.
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 100)
                + error.getErrorCode()
                + Base64DecryptUtils.decrypt(new byte[]{}, 49)
                + error.getErrorMessage();

        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 200), errorMsg);

        // A null listener, for example before requestAds has run, means the failure is only
        // logged.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * 通知加载成功回调
     * @param adInfo 广告信息对象
     */
    public final void notifyLoadSuccess(BaseAdInfo adInfo) {
        // currentAdInfo is written on the calling thread before the callback is posted, so it is
        // already set when the listener's success handler calls showBanner.
        this.currentAdInfo = adInfo;

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 触发加载成功回调
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * 应用DSP权重信息
     * @param adInfo 广告信息对象
     */
    public final void applyDspWeightInternal(BaseAdInfo adInfo) {
        // A missing weight array ends the method after a debug log; an array is only delivered
        // through the reflective call below.
        JSONArray dspWeight = adInfo.getDspWeight();

        // 无权重信息时直接返回
        if (dspWeight == null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 142));
            return;
        }

        try {
            // 检查监听器是否支持权重回调
            String listenerName = loadListener.getClass().toString();
            if (!listenerName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                return;
            }

            // 通过反射调用权重回调方法
            String className = HexDecryptUtils.decrypt(new byte[]{}, 250);
            // Class and method are resolved by name at runtime; a missing class, a missing method
            // or an exception from the invoked method is caught below, logged, and loading
            // continues.
            Class<?> listenerClass = Class.forName(className);

            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 199);
            Method setWeightMethod = listenerClass.getMethod(methodName, JSONArray.class);
            setWeightMethod.setAccessible(true);
            setWeightMethod.invoke(loadListener, dspWeight);

        } catch (Exception e) {
            LogUtils.logException(HexDecryptUtils.decrypt(new byte[]{}, 215),
                    Base64DecryptUtils.decrypt(new byte[]{}, 250), e);
        }
    }

    /**
     * 展示Banner广告
     * @param activity 当前Activity
     * @param adContainer 广告容器视图
     * @param scaleFactor 缩放因子
     * @param userListener 用户交互监听器
     */
    public void showBanner(Activity activity, ViewGroup adContainer,
                           float scaleFactor, BannerAd.BannerInteractionListener userListener) {

        // A null container is only logged; execution continues to the renderer call.
        if (adContainer == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 95));
        }

        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 223));

        // 保存关键对象
        this.activity = activity;
        this.container = adContainer;
        // The wrapper sits between the renderer and the caller's listener so show and render
        // events also drive refresh scheduling and ad promotion.
        this.interactionListener = new InteractionListenerWrapper(userListener);

        // 根据模板类型选择渲染器
        if (ScreenSizeHelper.isNotSupported(currentAdInfo.getTemplateType())) {
            templateRenderer.showBanner(activity, currentAdInfo, container, scaleFactor, interactionListener);
        } else {
            bannerRenderer.load2(activity, currentAdInfo, container, scaleFactor, interactionListener);
        }

        // Registration happens at most once per controller, guarded by the registered flag.
        registerLifecycle();
    }

    /**
     * 渲染Banner广告内容
     * @param adInfo 广告信息对象
     */
    public final void renderBannerAd(BaseAdInfo adInfo) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 243));

        // The new ad is held here and only becomes currentAdInfo when the wrapper receives
        // onRenderSuccess.
        this.showingAdInfo = adInfo;

        // The renderer is chosen by the template type of the ad now on screen, not that of the
        // incoming ad, so a refresh always goes to the renderer already showing.
        if (ScreenSizeHelper.isNotSupported(currentAdInfo.getTemplateType())) {
            templateRenderer.renderAd(adInfo);
        } else {
            bannerRenderer.renderAdInfo(adInfo);
        }
    }

    /**
     * 延迟执行刷新任务
     */
    public final void postRefresh() {
        // 检查是否满足刷新条件
        if (currentAdInfo == null || remainingCirculations <= 0 || refreshInterval <= 0) {
            // Refresh needs a loaded ad, at least one remaining refresh and a positive interval;
            // with an interval of 30000 and two refreshes left, the task runs 30 seconds later.
            return;
        }

        // 延迟执行刷新任务
        handler.postDelayed(refreshTask, refreshInterval);
    }

    /**
     * 检查容器是否足够可见
     * @return 容器可见性是否充足
     */
    public final boolean checkVisibility() {
        ViewGroup targetContainer;
        // The container is taken from whichever renderer the current ad's template type selects;
        // at least 20 percent of it must be visible for the check to pass.
        if (ScreenSizeHelper.isNotSupported(currentAdInfo.getTemplateType())) {
            targetContainer = templateRenderer.getContainer();
        } else {
            targetContainer = bannerRenderer.getContainer();
        }

        // 可见性超过20%
        return ViewUtils.isVisibleEnough(targetContainer, 0.2f);
    }

    /**
     * 取消注册生命周期回调
     */
    public void unregisterLifecycle() {
        Application app = SdkContext.getApplication();

        // Without an application object nothing can be unregistered, so the method logs and
        // returns.
        if (app == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 12),
                    HexDecryptUtils.decrypt(new byte[]{}, 88));
            return;
        }

        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 销毁控制器资源
     */
    public void destroy() {
        // Renderers are released first, then lifecycle callbacks are dropped, then any queued
        // refresh is removed so it cannot run against released renderers.
        bannerRenderer.release();
        templateRenderer.release();
        unregisterLifecycle();
        handler.removeCallbacks(refreshTask);
    }

    // ==================== 生命周期管理 ====================

    /**
     * 注册生命周期回调监听
     */
    public final void registerLifecycle() {
        // The flag is set before the application lookup, so a later call returns here even when
        // this call found no application.
        if (registered) {
            return;
        }

        registered = true;
        Application app = SdkContext.getApplication();

        if (app == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                    Base64DecryptUtils.decrypt(new byte[]{}, 118));
            return;
        }

        // Activities are matched by canonical class name, captured once; any activity instance of
        // the same class triggers the callbacks below.
        final String activityName = this.activity.getClass().getCanonicalName();

        // The callback object is created once and reused, so unregisterLifecycle removes the same
        // instance that was registered.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Activity创建时不需要特殊处理
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Activity销毁时清理资源
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // Destruction of the matching activity tears down the whole controller.
                        destroy();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Activity暂停时停止刷新任务
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String msg = activityName + Base64DecryptUtils.decrypt(new byte[]{}, 55);
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 51), msg);

                        // Clearing the flag also lets a refresh run already under way cancel what
                        // it scheduled.
                        activityActive = false;
                        handler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Activity恢复时重新启动刷新任务
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String msg = activityName + HexDecryptUtils.decrypt(new byte[]{}, 94);
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 226), msg);

                        // postRefresh applies its own guards, so resuming before any show, with no
                        // refreshes left or with a zero interval schedules nothing.
                        activityActive = true;
                        postRefresh();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    // 实例状态保存时不需要特殊处理
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Activity启动时不需要特殊处理
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Activity停止时不需要特殊处理
                }
            };
        }

        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 加载并展示广告图片
     * @param adInfo 广告信息对象
     */
    public final void loadAndShowImage(final BaseAdInfo adInfo) {
        // Refresh counterpart of preloadAdImage: the same cache lookup, but the result is rendered
        // in place instead of reported as a load success.
        final String imageUrl = adInfo.getAssetImageUrl();
        String localPath = imageCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(localPath)) {
            // 图片已缓存，直接渲染
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 138));
            adInfo.setImgLocalPath(localPath);
            renderBannerAd(adInfo);
        } else {
            // 图片未缓存，开始加载
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 49));

            // This anonymous listener has no unregistering step; its failure branch only logs, so
            // a failed download renders nothing.
            imageCache.addListener(new CacheManager2.CacheListener() {
                @Override
                public void onFailure(String url) {
                    LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                }

                @Override
                public void onSuccess(String url) {
                    // The cache notifies every listener about every URL, so only the URL of this
                    // ad proceeds to rendering.
                    if (TextUtils.equals(imageUrl, url)) {
                        String imgPath = imageCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
                        adInfo.setImgLocalPath(imgPath);
                        renderBannerAd(adInfo);
                    }
                }
            });
            imageCache.request(imageUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * 请求广告
     * @param slotId 广告位ID
     * @param loadListener 广告加载监听器
     */
    public void requestAds(String slotId, BannerAd.BannerLoadListener loadListener) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 24));

        // Listener and slot are stored for later: the slot is reused by every refresh request and
        // the listener by every load result.
        this.loadListener = loadListener;
        this.slotId = slotId;

        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.name = this.slotId;
        payload.extra = String.valueOf(0);
        // A settings error goes straight to logLoadFailure on the loader's thread, while an ad
        // list goes through onAdListReceived and the scheduler.
        payload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(AdError error) {
                logLoadFailure(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                onAdListReceived(adList);
            }
        };

        // The request is handed to the shared loader singleton; results come back through the
        // source callbacks above.
        AdLoader.getInstance().onResult(payload);
    }

    // ==================== 内部类定义 ====================

    /**
     * 图片加载回调类
     * 处理图片下载结果回调
     */
    public class ImageLoadCallback implements CacheManager2.CacheListener {

        /** 待处理的广告信息 */
        public BaseAdInfo pendingInfo;

        /**
         * Carries the ad whose image is downloading, so a cache result can be matched to it by
         * URL.
         */
        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.pendingInfo = adInfo;
        }

        @Override
        public void onFailure(String imageUrl) {
            // 地址匹配时回调加载错误
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                    HexDecryptUtils.decrypt(new byte[]{}, 69) + imageUrl);

            // Results for other URLs are logged but otherwise ignored, and the listener stays
            // registered.
            if (pendingInfo != null &&
                    TextUtils.equals(imageUrl, pendingInfo.getAssetImageUrl())) {
                // Image failure is reported as a load failure with error 3000, delivered on the
                // main thread.
                postLoadError(new AdError(MimoAdError.ERROR_3000));

                // 移除回调并清理引用
                imageCache.removeListener(this);
                imageLoadCallback = null;
            }
        }

        @Override
        public void onSuccess(String imageUrl) {
            // 地址匹配时写入本地路径并通知加载成功
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 58));

            if (pendingInfo != null &&
                    TextUtils.equals(imageUrl, pendingInfo.getAssetImageUrl())) {
                // The path is read back from the cache after the download so the ad renders from
                // the local file.
                String localPath = imageCache.getCachedPath(imageUrl, pendingInfo.isUseMsaDiskLruCache());
                pendingInfo.setImgLocalPath(localPath);
                notifyLoadSuccess(pendingInfo);
                // The callback is one-shot: after its URL completes it unregisters itself from the
                // cache.
                imageCache.removeListener(this);
                imageLoadCallback = null;
            }
        }
    }

    /**
     * 交互监听器包装类
     * 包装用户提供的交互监听器，添加内部逻辑处理
     */
    public class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {

        public BannerAd.BannerInteractionListener listener;

        /**
         * A null user listener is allowed; every forwarding method checks it.
         */
        public InteractionListenerWrapper(BannerAd.BannerInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            // 广告点击回调
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 22),
                    HexDecryptUtils.decrypt(new byte[]{}, 219));

            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            // 广告消失回调
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 93),
                    Base64DecryptUtils.decrypt(new byte[]{}, 68));

            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            // 广告展示回调
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 93),
                    HexDecryptUtils.decrypt(new byte[]{}, 86));

            if (listener != null) {
                listener.onAdShow();
            }

            // 首次展示时读取轮播次数和刷新间隔
            if (circulating) {
                // Circulation settings are read only on the first show. With a maximum of 3 and an
                // interval of 30000, up to three refreshes follow at 30 second intervals; later
                // shows update only the interval, taken from the refreshed ad.
                circulating = false;

                if (currentAdInfo != null) {
                    remainingCirculations = currentAdInfo.getCirculationMaxTime();
                    refreshInterval = currentAdInfo.getRefreshInterval();
                }
            } else {
                if (showingAdInfo != null) {
                    refreshInterval = showingAdInfo.getRefreshInterval();
                }
            }

            // Every show schedules the next refresh, so each successful display keeps the refresh
            // chain going.
            postRefresh();
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            // 渲染失败回调
            String errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 23) + errorCode +
                    Base64DecryptUtils.decrypt(new byte[]{}, 234) + errorMsg;
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 255), errorInfo);

            if (listener != null) {
                listener.onRenderFail(errorCode, errorMsg);
            }
        }

        @Override
        public void onRenderSuccess() {
            // 渲染成功回调
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 69),
                    HexDecryptUtils.decrypt(new byte[]{}, 140));

            if (showingAdInfo != null) {
                // A rendered refresh ad becomes current, so the next template check, visibility
                // check and refresh use it.
                currentAdInfo = showingAdInfo;
            }

            if (listener != null) {
                listener.onRenderSuccess();
            }
        }
    }

    /**
     * 刷新任务类
     * 负责定时刷新广告
     */
    public class RefreshTask implements Runnable {

        @Override
        public void run() {
            // Any exception thrown inside is caught and dropped; in that case this run schedules
            // no further refresh.
            try {
                //  移除待处理的任务
                handler.removeCallbacks(this);

                // 检查是否满足刷新条件
                if (remainingCirculations <= 0 || refreshInterval <= 0) {
                    // The same limits as postRefresh apply when the task fires, so a count that
                    // reached zero while queued ends the chain.
                    return;
                }

                if (checkVisibility()) {
                    // 容器可见时刷新广告
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                            HexDecryptUtils.decrypt(new byte[]{}, 144));

                    // The count drops when the request is sent, not when it succeeds; two
                    // remaining refreshes become one even if the new ad never renders.
                    requestRefreshAds();
                    remainingCirculations--;
                } else {
                    // 容器不可见时记录日志，并等下一次刷新
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 163),
                            Base64DecryptUtils.decrypt(new byte[]{}, 84));
                    // An invisible container reschedules without using up a refresh, so refreshes
                    // only count when the banner can be seen.
                    postRefresh();
                }

                // Activity不在前台时移除已排队的刷新任务
                if (!activityActive) {
                    // The activity may have paused while this run posted a new task; that task is
                    // removed here.
                    handler.removeCallbacks(refreshTask);
                }
            } catch (Exception e) {
                // 忽略刷新过程中的异常
            }
        }
    }

    /**
     * 请求刷新广告
     */
    public final void requestRefreshAds() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 232),
                Base64DecryptUtils.decrypt(new byte[]{}, 41));

        // Unlike the first request, no extra value is set, and the stored load listener is not
        // involved in refresh results.
        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.name = slotId;
        payload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(AdError error) {
                // 刷新请求出错时只记录日志
                LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 27));
            }

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adList) {
                // 刷新广告列表加载完成
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null list leaves the current banner in place and schedules
                        // no new refresh from here.
                        if (adList == null || adList.size() == 0) {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 137),
                                    HexDecryptUtils.decrypt(new byte[]{}, 62));
                            return;
                        }

                        // The first ad goes through image loading and renderBannerAd; its later
                        // show event schedules the next refresh.
                        loadAndShowImage(adList.get(0));
                    }
                });
            }
        };

        AdLoader.getInstance().onResult(payload);
    }
}
