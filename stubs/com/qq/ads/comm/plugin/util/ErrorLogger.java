// Stand-in for the ad SDK's logger of this package (not in the tree): logs nothing.
package com.qq.ads.comm.plugin.util;

public final class ErrorLogger {
    public static void log(Object... args) {
    }

    public static void logMessage(Object... args) {
    }

    public static void logError(Object... args) {
    }

    public static void logArgs(Object... args) {
    }

    public static void logFormatted(Object... args) {
    }

    public static void logWithTag(Object... args) {
    }

    public static void logFormat(Object... args) {
    }
}
