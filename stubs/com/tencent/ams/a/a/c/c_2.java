// Stand-in for the ad SDK's monitoring module's rule config loader (com.tencent.ams.a.a.c.c_2): loads no rule config.
package com.tencent.ams.a.a.c;

import android.content.Context;
import com.tencent.ams.a.a.b.g;

public final class c_2 {
    public static void c(Context context) {
    }

    public static void c(Context context, String extra) {
    }

    public static g a() {
        return null;
    }
}
