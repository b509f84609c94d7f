// Stand-in for the platform SDK's context check (outside code).
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

public class FloatContextUtils {
    public static boolean isContextValid(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}
