// Stand-in for the ad SDK's report manager (com.qq.e.comm.plugin.report): sends nothing.
package com.qq.e.comm.plugin.report;

public final class ReportManager {
    public static void report(int id, Object info, Object value) {
    }

    public static void report(int id, Object info, Object value, ReportParams params) {
    }
}
