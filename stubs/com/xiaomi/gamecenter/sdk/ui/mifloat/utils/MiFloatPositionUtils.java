// Stand-in for the platform SDK's floating-ball position store (outside code): keeps the last position in memory.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

public class MiFloatPositionUtils {
    private static MiFloatPosition last = new MiFloatPosition();

    public static boolean isHideEnabled(Context context) { return true; }
    public static void savePosition(Context context, MiFloatPosition position) { last = position; }
    public static MiFloatPosition getPosition(Context context) { return last; }
}
