/*
 * Startup step contract: init does the work, and isMainThread chooses its thread.
 */
package app.startup;

import android.app.Application;

/**
 * 初始化任务 接口
 */
public interface InitTask {

    void init(Application app);

    boolean isMainThread();
}
