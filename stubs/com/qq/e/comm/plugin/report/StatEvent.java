// Stand-in for the ad SDK's stat event (com.qq.e.comm.plugin.report.StatEvent): holds what the caller sets.
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.event.EventCallback;

public class StatEvent {
    public final int id;
    public long longParam;
    public int intParam;
    public EventCallback callback;
    public ReportParams params;

    public StatEvent(int id) { this.id = id; }
    public StatEvent setLongParam(long v) { longParam = v; return this; }
    public StatEvent setIntParam(int v) { intParam = v; return this; }
    public void setCallback(EventCallback v) { callback = v; }
    public void setParams(ReportParams v) { params = v; }
}
