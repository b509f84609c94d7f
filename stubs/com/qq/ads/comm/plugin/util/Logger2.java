// Stand-in for the ad SDK's logger of this package (not in the tree): logs nothing.
package com.qq.ads.comm.plugin.util;

public final class Logger2 {
    public static void log(Object... args) {
    }

    public static void print(Object... args) {
    }

    public static void logException(Object... args) {
    }

    public static void logFormat(Object... args) {
    }

    public static void logWithTag(Object... args) {
    }

    public static void debug(Object... args) {
    }

    public static void error(Object... args) {
    }

    public static void logMessage(Object... args) {
    }

    public static void w(Object... args) {
    }

    public static void e(Object... args) {
    }

    public static void d(Object... args) {
    }

    public static String describeRequest(Object request) {
        return String.valueOf(request);
    }
}
