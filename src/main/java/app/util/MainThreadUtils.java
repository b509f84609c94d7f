/*
 * Sends Runnables to one shared Handler from LogHandler.getInstance; the nested holder class loads
 * it when the holder is first used.
 */
package app.util;

import android.os.Handler;

import app.log.LogHandler;

public class MainThreadUtils {
    public static class MainThreadHolder {//单例模式（静态内部类中实例化一个对象）
        public static final Handler mainHandler = LogHandler.getInstance();

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }

    public static Handler getMainHandler() {
        return MainThreadHolder.getMainHandler();
    }

    /**
     * The delay counts from the moment of posting, as with Handler.postDelayed.
     */
    public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
        MainThreadHolder.getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postOnMain(Runnable runnable) {
        MainThreadHolder.getMainHandler().post(runnable);
    }
}
