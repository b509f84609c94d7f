/*
 * Maps a config key to an integer result code and classifies it; resolveCode stores each result in
 * the static lastResult, and typeName lazily builds a map from codes 2, 3 and 4 to names.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.remote.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

public class ResultTypes {
    public static Map<Integer, String> typeMap;
    public static Integer lastResult;

    public static int resolveCode(String str) {
        // Values below 10000 are used directly; larger values are treated as a second key, so
        // 10025 is looked up as "10025" in ConfigCenter, default 0.
        lastResult = Integer.valueOf(SdkContext.getInstance().getConfigReader().getInt(str, 0));
        if (lastResult.intValue() < 10000) {
            return lastResult.intValue();
        }
        lastResult = ConfigCenter.getInstance().getInt(String.valueOf(lastResult), 0);
        return lastResult.intValue();
    }

    public static boolean isSpecialType(String str) {
        int resolveCode = resolveCode(str);
        // Any code other than 0 and 2 counts as special, including unmapped ones.
        if (resolveCode == 0 || resolveCode == 2) {
            return false;
        }
        return true;
    }

    public static boolean isFraction(double d) {
        return d > 0.0d && d < 1.0d;
    }

    public static boolean isZero(double d) {
        return d == 0.0d;
    }

    public static boolean isKindFour(String str) {
        return resolveCode(str) == 4;
    }

    public static String typeName(String str) {
        if (typeMap == null) {
            typeMap = new HashMap();
            typeMap.put(Integer.valueOf(2), HexDecryptUtils.decrypt(new byte[]{}, 191));
            typeMap.put(Integer.valueOf(3), Base64DecryptUtils.decrypt(new byte[]{}, 66));
            typeMap.put(Integer.valueOf(4), HexDecryptUtils.decrypt(new byte[]{}, 3));
        }
        // Codes without an entry, such as 0 or 1, give null.
        return (String) typeMap.get(Integer.valueOf(resolveCode(str)));
    }
}
