/*
 * Holds one shared instance of each of twenty-nine service types in public static fields, all
 * filled once when the class is initialized. The static block pulls every instance from the
 * registry in AbstractDownloadTask.instance through getService, keyed by the service's class
 * object. Other code can then reach any service as a static field here without its own lookup. The
 * registry must be ready before anything first touches this class, because the lookups run only at
 * that moment.
 */
package app.sdk.device.info.core;

import app.sdk.device.info.core.service.ConfigStore;
import app.sdk.device.info.core.service.ActivityLifecycleDelegate;
import app.sdk.device.info.core.service.DigestUtils;
import app.sdk.device.info.core.service.AnalyticsManager;
import app.sdk.device.info.core.service.AppContextHolder;
import app.sdk.device.info.core.service.ViewFinder;
import app.sdk.device.info.core.service.AssetConfigLoader;
import app.sdk.device.info.core.service.ContextResultCallback;
import app.sdk.device.info.core.service.ExtendedCallback;
import app.sdk.device.info.core.service.AdEnvironment;
import app.sdk.device.info.core.service.AdManager;
import app.sdk.device.info.core.service.ContextCallback;
import app.sdk.device.info.core.service.AdItem;
import app.sdk.device.info.core.service.AdBannerView;
import app.sdk.device.info.core.service.ConfigReader;
import app.sdk.device.info.core.service.QuestionResult;
import app.sdk.device.info.core.service.AdViewCallback;
import app.sdk.device.info.core.service.Logger3;
import app.sdk.device.info.core.service.LocationProvider;
import app.sdk.device.info.core.service.AdSource;
import app.sdk.device.info.core.service.ActivityChecker;
import app.sdk.device.info.core.service.AdTaskExecutor;
import app.sdk.device.info.core.service.TaskScheduler;
import app.sdk.device.info.core.service.Logger4;
import app.sdk.device.info.core.service.ResourceIds;
import app.sdk.device.info.core.service.CheckUtils;
import app.sdk.device.info.core.service.PreferenceStore;
import app.sdk.device.info.core.service.AdInfo;
import app.sdk.device.info.core.service.CoreService;

/**
 * No instance is ever created. The class is only a static holder, and its initializer runs on the
 * first read or write of any field.
 */
public class CDKeyDialog {
    /**
     * Each field holds the service of its declared type, whatever the field's name suggests. The
     * fields are public and not final, so any code can replace an instance after initialization,
     * and later readers see the replacement.
     */
    public static AdInfo appContext;
    public static ContextResultCallback mainHandler;
    public static Logger3 workHandler;
    public static LocationProvider debugOn;
    public static AdManager sdkDebug;
    public static AppContextHolder enabled;
    public static ActivityChecker uuid;
    public static AdTaskExecutor taskExecutor;
    public static AnalyticsManager getUuid;
    public static ViewFinder viewFinder;
    public static ExtendedCallback closeButton;
    public static QuestionResult closeContainer;
    public static AdEnvironment rootView;
    public static ContextCallback logoLayout;
    public static ActivityLifecycleDelegate buttonView;
    public static AdBannerView titleView;
    public static AdItem subtitleView;
    public static AdSource mediaLayout;
    public static CheckUtils progressView;
    public static Logger4 templateType;
    public static AssetConfigLoader layoutResId;
    public static TaskScheduler screenOrientation;
    public static DigestUtils preDrawCount;
    public static AdViewCallback extraTopMargin;
    public static ConfigReader screenWidth;
    public static PreferenceStore screenHeight;
    public static ResourceIds closeListener;
    public static ConfigStore configStore;
    public static CoreService cdKeyDialog;

    /**
     * 类加载时从注册中心获取各服务实例
     */
    static {
        // The registry is read once into a local. If AbstractDownloadTask.instance is still null
        // here, the first getService call throws and initialization fails with
        // ExceptionInInitializerError. Every later use of this class then gets
        // NoClassDefFoundError rather than a retry.
        AbstractDownloadTask application = AbstractDownloadTask.instance;
        // Each lookup stores whatever the registry returns for that class object. A null result
        // leaves its field null, and that only shows up when the field is used.
        appContext = application.getService(AdInfo.class);
        mainHandler = application.getService(ContextResultCallback.class);
        workHandler = application.getService(Logger3.class);
        debugOn = application.getService(LocationProvider.class);
        sdkDebug = application.getService(AdManager.class);
        enabled = application.getService(AppContextHolder.class);
        uuid = application.getService(ActivityChecker.class);
        taskExecutor = application.getService(AdTaskExecutor.class);
        getUuid = application.getService(AnalyticsManager.class);
        viewFinder = application.getService(ViewFinder.class);
        closeButton = application.getService(ExtendedCallback.class);
        closeContainer = application.getService(QuestionResult.class);
        rootView = application.getService(AdEnvironment.class);
        logoLayout = application.getService(ContextCallback.class);
        buttonView = application.getService(ActivityLifecycleDelegate.class);
        titleView = application.getService(AdBannerView.class);
        subtitleView = application.getService(AdItem.class);
        mediaLayout = application.getService(AdSource.class);
        progressView = application.getService(CheckUtils.class);
        templateType = application.getService(Logger4.class);
        layoutResId = application.getService(AssetConfigLoader.class);
        screenOrientation = application.getService(TaskScheduler.class);
        preDrawCount = application.getService(DigestUtils.class);
        extraTopMargin = application.getService(AdViewCallback.class);
        screenWidth = application.getService(ConfigReader.class);
        screenHeight = application.getService(PreferenceStore.class);
        closeListener = application.getService(ResourceIds.class);
        configStore = application.getService(ConfigStore.class);
        // The lookups run in the order listed. If getService, while running, reads a field of this
        // class on the same thread, it sees every field assigned below that point as still null.
        cdKeyDialog = application.getService(CoreService.class);
    }
}
