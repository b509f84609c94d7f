// Stand-in for the ad SDK's logger of this package (not in the tree): logs nothing.
package com.qq.ads.comm.plugin.util;

public final class LogUtil {
    public static void d(Object... args) {
    }

    public static void e(Object... args) {
    }

    public static void log(Object... args) {
    }

    public static void logWithTag(Object... args) {
    }

    public static void logError(Object... args) {
    }

    public static void logFormat(Object... args) {
    }

    public static void logTagged(Object... args) {
    }

    public static void debug(Object... args) {
    }

    public static void error(Object... args) {
    }

    public static void warn(Object... args) {
    }

    public static void logPair(Object... args) {
    }

    public static String describe(Object request) {
        return String.valueOf(request);
    }
}
