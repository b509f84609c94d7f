// Stand-in for the platform SDK's screen helper (outside code): reads the display metrics.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

public class MiFloatScreenUtils {
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }
    public static int getNavigationBarHeight(Context c) { return 0; }
    public static boolean hasNotch(Context c) { return false; }
    public static boolean isFullScreen(Context c) { return true; }
    public static boolean isNavigationBarHidden(Context c) { return true; }
    public static void updateScreenInfo(Context c) { }
    public static void updateStatusBarHeight(Context c) { }
}
