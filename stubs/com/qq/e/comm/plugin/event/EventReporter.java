// Stand-in for the ad SDK's event reporter (com.qq.e.comm.plugin.event.EventReporter): sends nothing.
package com.qq.e.comm.plugin.event;

import com.qq.e.comm.plugin.report.ReportCallback;
import org.json.JSONObject;

public final class EventReporter {
    public static void report(int id, JSONObject event, ReportCallback callback, String spec) {
    }
}
