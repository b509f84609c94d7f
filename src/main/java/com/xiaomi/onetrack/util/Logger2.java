/*
 * Routes log calls to android.util.Log. The debug, logDebug and log overloads print only while
 * debugEnabled is true, while info, warn, error and their aliases always print. Most of the other
 * methods are aliases that forward to one of these.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Log calls of the event store and uploader, handed on to android.util.Log; debug output only while debug is on.
 */
public final class Logger2 {
    /**
     * Gates every debug-level call; it is false by default, so debug output stays off until this
     * is set.
     */
    public static boolean debugEnabled = false;
    public static boolean DEBUG = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;
    public static boolean isDebug = false;
    public static boolean debug = false;

    private Logger2() {
    }

    /**
     * Prefixes the tag, so net becomes OneTrack-net; the logging methods pass tags to Log
     * unchanged.
     */
    public static String buildTag(String tag) {
        return "OneTrack-" + tag;
    }

    public static String formatTag(String tag) {
        return buildTag(tag);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    /**
     * Info, warning and error calls are not gated by the debug flag.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Log.wtf may end the process, depending on the platform's settings.
     */
    public static void critical(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
