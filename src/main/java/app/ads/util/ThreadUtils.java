/*
 * Shares executors and posts work to the main thread through SdkContext's main handler.
 */
package app.ads.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static {
        Executors.newSingleThreadScheduledExecutor();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Always queues, even when called on the main thread.
     */
    public static void post(Runnable runnable) {
        SdkContext.getMainHandler().post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the work runs before this returns. From any other thread it is queued
        // to run later.
        if (isMainThread()) {
            runnable.run();
        } else {
            SdkContext.getMainHandler().post(runnable);
        }
    }
}
