// Stand-in for the ad SDK's timing reporter of this package (not in the tree) (com.qq.ads.comm.plugin.util.ReportTimer): sends nothing.
package com.qq.ads.comm.plugin.util;

public final class ReportTimer {
    public static void recordDuration(Object... args) {
    }

    public static void recordElapsed(Object... args) {
    }

    public static void recordLatency(Object... args) {
    }

    public static void recordRange(Object... args) {
    }

    public static void recordTimeout(Object... args) {
    }
}
