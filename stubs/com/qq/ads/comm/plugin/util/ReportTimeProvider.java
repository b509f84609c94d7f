// Stand-in for the ad SDK's report-time source (com.qq.ads.comm.plugin.util.ReportTimeProvider): the current time in milliseconds.
package com.qq.ads.comm.plugin.util;

public final class ReportTimeProvider {
    public static String getReportTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
