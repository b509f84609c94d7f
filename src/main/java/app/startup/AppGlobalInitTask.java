/*
 * Gives the Application to AppGlobal.setContext; isMainThread returns false, so initAll runs it on
 * the worker pool.
 */
package app.startup;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

/**
 * market sdk 初始化封装
 */
public class AppGlobalInitTask implements InitTask {
    @Override
    public void init(Application app) {
        AppGlobal.setContext(app);
    }

    @Override
    public boolean isMainThread() {
        return false;
    }
}
