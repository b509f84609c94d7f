// Stand-in for the platform SDK's numbered-event reporter (outside code): reports nothing.
package com.xiaomi.gamecenter.sdk.utils;

public class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() { return INSTANCE; }
    public void report(int id) { }
}
