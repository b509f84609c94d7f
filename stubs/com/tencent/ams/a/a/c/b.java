// Stand-in for the ad SDK's monitoring module's device parameters (com.tencent.ams.a.a.c.b): none are gathered.
package com.tencent.ams.a.a.c;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class b {
    public static Map<String, String> a(Context context) {
        return new HashMap<>();
    }

    public static Map<String, String> d(Context context, String name, String extra) {
        return new HashMap<>();
    }
}
