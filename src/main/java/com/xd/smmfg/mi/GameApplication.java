package com.xd.smmfg.mi;

import android.app.Application;
import android.content.Context;

import app.landing.AppGlobals;
import app.util.KvStore;
import app.util.SpUtils;
import landing.util.AppContextHolder;

/**
 * The game's Application: sets the context holders the code reads, then starts the SDK and the startup tasks.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppGlobals.appContext = base;
        AppContextHolder.appContext = base;
        SpUtils.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.appContext = this;
        AppContextHolder.appContext = this;
        KvStore.init(this);
    }
}
