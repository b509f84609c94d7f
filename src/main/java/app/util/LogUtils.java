/*
 * Thin static wrappers that pass a tag, a message and, for debugWithThrowable, an error to the
 * LogRouter singleton; the other methods pass a null throwable, and each call fetches the router
 * again through getInstance.
 */
package app.util;

import android.util.Log;

import app.log.sink.LogRouter;

public final class LogUtils {

    public static void debug(String tag, String message) {
        LogRouter.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        LogRouter.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void debugWithThrowable(String tag, String message, Throwable error) {
        LogRouter.getInstance().log(Log.DEBUG, tag, message, error);
    }
    public static void warn(String tag, String message) {
        LogRouter.getInstance().log(Log.DEBUG, tag, message, null);
    }
}
