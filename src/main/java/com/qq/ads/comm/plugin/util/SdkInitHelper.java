/*
 * Starts the SDK in three stages: init runs context, stats, lifecycle, network and sampling setup
 * synchronously on the caller's thread; initCore runs on ThreadPools.defaultExecutor; and
 * initUserAgent runs once when the looper of the thread that ThreadUtil.post targets goes idle.
 * Throwables in the two deferred stages are swallowed so they cannot break the host. Device-info
 * reporting and ID collection are gated by settings values and, for IDs, the privacy agreement.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceIdType;
import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.deviceinfo.DeviceInfo;
import com.qq.e.comm.plugin.deviceinfo.DeviceInfoCollector;
import com.qq.e.comm.plugin.exposure.ExposureCache;
import com.qq.e.comm.plugin.interest.InterestModelManager;
import com.qq.e.comm.plugin.preload.PreloadManager;
import com.qq.e.comm.plugin.startup.tasks.StartupInitializer;
import com.qq.e.comm.plugin.stat.StatManager;
import com.qq.e.comm.plugin.trace.TraceManager;

import org.json.JSONObject;

public class SdkInitHelper {
    public static void initSdk(final Context context) {
        initCore(context);
    }

    /**
     * 同步完成基础初始化，其余任务放到后台线程和主线程空闲时执行
     */
    public static void init(final Context context, final JSONObject macroObj) {
        // SdkContext has to be initialized first, since the later steps here and in the deferred
        // tasks read its settings, context and app info.
        SdkContext.getInstance().initialize(context, macroObj);
        StatManager.getInstance().init();
        registerLifecycleCallbacks(context);
        ForegroundMonitor.getInstance().register(context);
        NetworkInfoProvider.init(context);
        // The value returned by the IMEI id provider is what seeds the rollout sampler.
        String appId = DeviceIdType.IMEI.getProvider().getValue(context);
        RolloutSampler.getInstance().sample(appId);
        ExposureCache.init();
        CrashLogger.scheduleReinstall();
        ThreadPools.defaultExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initSdk(context);
                } catch (Throwable e) {
                }
            }
        });
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Returning false removes the idle handler after its first run, so initDeferred
                // runs once.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            initDeferred(context);
                        } catch (Throwable e) {
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 上报ua、application 信息。
     */
    public static void reportDeviceInfo(Context ctx, boolean needUa) {
        // needUa true forces a report; otherwise reporting depends on a setting that defaults to
        // 1, meaning enabled.
        boolean hasReport = needUa;
        if (!hasReport) {
            hasReport = SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 50), 1) == 1;
        }
        if (hasReport) {
            try {
                DeviceInfo info = new DeviceInfoCollector(ctx).collect();
                // 缓存UA
                if (needUa) {
                    SdkContext.getInstance().getDeviceStatus().setUserAgent(info.getUserAgent());
                }
                info.report();
            } catch (Throwable e) {
            }
        }
    }

    public static void initDeferred(Context context) {
        initUserAgent(context);
    }

    /**
     * 仅在宿主包中执行缓存清理
     */
    public static void startDeferredTask(Context context) {
        // Outside the host package no cache trimming happens.
        if (AppUtil.isHostPackage(context)) {
            new CacheCleaner().trimCache();
        }
    }

    public static void collectAllId(Context context) {
        // 需同意隐私政策且配置开启
        if (GlobalSetting.isAgreePrivacyStrategy() &&
                SdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 157), 1) == 1) {
            ((AllIdProvider) DeviceIdType.ALLID.getProvider()).fetch(context, false);
        }
    }

    /**
     * Runs off the caller's thread via initSdk; steps run in sequence, and an exception in one
     * skips the rest, because initSdk's caller only catches around the whole call.
     */
    public static void initCore(Context context) {
        // 优先采集allid
        collectAllId(context);
        startDeferredTask(context);
        StartupInitializer.run(context);
        TraceManager.getInstance().start();
        PreloadManager.init();
        SettingsCache.getInstance().reset();
        InterestModelManager.getInstance().init();
        AdInstallUtil.reportTargetSdkWarning(context);
        InstallTimeReporter.reportInstalledPackages(context);
    }

    /**
     * 获取并缓存默认UA，获取不到时由上报流程处理
     */
    public static void initUserAgent(Context context) {
        String ua = null;
        // The default UA is fetched only when isTypeTwoOrThree returns true and the API level is
        // at least 17, where WebSettings.getDefaultUserAgent exists.
        boolean hasUa = NetworkTypeUtil.isTypeTwoOrThree();
        if (hasUa && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ua = WebSettings.getDefaultUserAgent(context);
        }
        // If a UA was obtained it is cached and hasUa becomes false, so reportDeviceInfo does not
        // replace it with the collector's UA; otherwise needUa stays as computed. Example: flag
        // true on API 16 gives ua null, so reportDeviceInfo(context, true) caches the collector's
        // UA and reports unconditionally.
        if (!TextUtils.isEmpty(ua)) {
            SdkContext.getInstance().getDeviceStatus().setUserAgent(ua);
            // 缓存UA
            hasUa = false;
        }
        reportDeviceInfo(context, hasUa);
        ApkManager.getInstance().init();
    }

    /**
     * 注册生命周期监听。
     */
    public static void registerLifecycleCallbacks(final Context context) {
        // Registration needs a non-null context, a non-zero setting (default 0, so off unless
        // configured), and an Application as the application context.
        boolean isRegister = context != null && SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 37), 0) != 0;
        if (isRegister && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        }
    }
}
