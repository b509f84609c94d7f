// Stand-in for the ad SDK's logger (com.qq.e.comm.util.GDTLogger): writes to android.util.Log.
package com.qq.e.comm.util;

public final class GDTLogger {
    public static void d(String msg) {
        android.util.Log.d("GDTLogger", String.valueOf(msg));
    }

    public static void w(String msg, Throwable t) {
        android.util.Log.w("GDTLogger", String.valueOf(msg), t);
    }

    public static void e(String msg) {
        android.util.Log.e("GDTLogger", String.valueOf(msg));
    }
}
