/*
 * Calls SdkHelper's singleton initSdk with the Application; isMainThread returning true makes
 * initAll run it on the main thread.
 */
package app.startup;

import app.sdk.SdkHelper;

import android.app.Application;

/**
 * sdk 初始化封装
 */
public class CoreSdkInitTask implements InitTask{

    @Override
    public void init(Application app) {
        SdkHelper.getInstance().initSdk(app);
    }

    @Override
    public boolean isMainThread() {
        return true;
    }
}
