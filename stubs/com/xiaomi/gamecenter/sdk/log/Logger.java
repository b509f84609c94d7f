// Stand-in for the platform SDK's log helper (outside code): writes to android.util.Log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static final String DEF_TAG = "PlatformSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e("Logger", msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
