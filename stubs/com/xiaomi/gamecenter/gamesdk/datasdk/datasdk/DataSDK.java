// Stand-in for the platform SDK's data-report module entry (outside code): keeps the header and callback it is
// given and sends nothing.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.UUID;

public class DataSDK {
    public static boolean logEnabled;
    public static Object headerCallback;
    public static HBean header;
    public static String traceId;

    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }
    public static void initHeader(Object callback) { headerCallback = callback; }
    public static void initDataSDK(Application application, HBean h) { header = h; }
    public static void updataTraceId() { traceId = UUID.randomUUID().toString(); }
    public static HBean getHeader() { return header; }
}
