// Stand-in for the ad SDK's monitoring module's URL helpers (com.tencent.ams.a.a.c.a_2): no rule config is loaded, so the builder returns before they are reached; they hand back what they are given.
package com.tencent.ams.a.a.c;

import android.content.Context;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a_2 {
    public static String b(String url) {
        return url;
    }

    public static Map<String, String> a(String url, List<String> keys, String prefix, String separator, String empty) {
        Map<String, String> result = new HashMap<>();
        result.put("", url);
        return result;
    }

    public static String a(String value, com.tencent.ams.a.a.b.a_2 param, com.tencent.ams.a.a.b.b rule) {
        return value == null ? "" : value;
    }

    public static String a(String url, List<String> keys, String prefix, String separator) {
        return url;
    }

    public static String a(Context context, String text) {
        return text;
    }

    public static String a(String text) {
        return text;
    }
}
