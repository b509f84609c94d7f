// Stand-in for the ad SDK's report id helper (com.qq.e.comm.plugin.tracking.ReportIdUtil): no id.
package com.qq.e.comm.plugin.tracking;

public final class ReportIdUtil {
    public static String generateId(Object callback) {
        return null;
    }
}
