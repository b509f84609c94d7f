package com.xd.smmfg.mi;

import android.app.Application;
import android.content.Context;

import ads.sdk.wrapper.SdkBootstrap;
import com.app.startup.StartupTask;
import com.app.startup2.StartupInitializer;
import com.raldatia.SdkInitModule;
import app.ads.util.SdkContext;
import app.startup.AdSessionManager;
import app.landing.AppGlobals;
import app.util.KvStore;
import app.util.SpUtils;
import landing.util.AppContextHolder;

/**
 * The game's Application: sets the context holders the code reads, then starts the SDK and the startup tasks.
 */
public class GameApplication extends Application {

    // the startup modules (com.app.startup.StartupTask): handed the context on attach and the app on create
    public final StartupTask[] modules = {new SdkInitModule(), new StartupInitializer()};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppGlobals.appContext = base;
        AppContextHolder.appContext = base;
        SpUtils.init(base);
        SdkBootstrap.attachBaseContext(this, base);
        for (StartupTask module : modules) {
            module.initWithContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.appContext = this;
        AppContextHolder.appContext = this;
        KvStore.init(this);
        SdkBootstrap.onCreate(this);
        SdkContext.init(this);
        for (StartupTask module : modules) {
            module.onAppCreate(this);
            module.initialized = true;
        }
        // The code's own logs go to logcat, which the start command does not show.
        System.out.println("startup: SDK " + (SdkBootstrap.sdkInitialized ? "initialized" : "not initialized")
                + ", " + AdSessionManager.getTasks().size() + " startup tasks started");
    }
}
