/*
 * Calls CacheManager.init with the Application; isMainThread returns true, so initAll posts it to
 * the main thread.
 */
package app.startup;

import app.download.cache.CacheManager;

import android.app.Application;

/**
 * 缓存初始化任务
 */
public final class PushInitTask implements InitTask {

    @Override
    public void init(Application app) {
        // 初始化缓存
        CacheManager.init(app);
    }

    @Override
    public boolean isMainThread() {
        return true;
    }
}
