// Stand-in for the Umeng common SDK's UMConfigure (outside code, no registry serves it).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    // the SDK has no device id of its own here
    public static String getUmengZID(Context context) {
        return "";
    }
}
