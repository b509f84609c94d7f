// Stand-in for the ad SDK's report manager (com.qq.e.comm.plugin.report.ReportManager): sends nothing.
package com.qq.e.comm.plugin.report;

public final class ReportManager {
    public static void report(Object... args) {
    }

    public static void reportResult(Object... args) {
    }

    public static void reportWithParams(Object... args) {
    }

    public static void reportEvent(Object... args) {
    }

    public static void reportEventWithValue(Object... args) {
    }

    public static void reportEventWithValues(Object... args) {
    }

    public static void reportEventWithCount(Object... args) {
    }

    public static void reportRequestEvent(Object... args) {
    }
}
