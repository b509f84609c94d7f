/*
 * Starts the PopupManager singleton's queue; isMainThread returning true makes initAll post it to
 * the main thread.
 */
package app.startup;

import ad.install.PopupManager;

import android.app.Application;

/**
 * 启动弹窗队列
 */
public class AnalyticsInitTask implements InitTask {
    @Override
    public void init(Application app) {
        PopupManager.getInstance().startQueue();
    }

    @Override
    public boolean isMainThread() {
        return true;
    }
}
