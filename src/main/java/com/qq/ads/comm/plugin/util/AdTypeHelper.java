/*
 * Reads an integer type for a settings key and classifies it. getType looks the key up in the SDK
 * settings; when the stored value is 10000 or more, it uses that value as a key for a second
 * lookup through ServiceLocator. isCustomType, isTypeFour and getTypeName all go through getType,
 * and every call overwrites the shared static cachedType.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class AdTypeHelper {

    public static Map<Integer, String> typeNames;
    /**
     * Holds the result of the latest getType call. It is overwritten on each call and is never
     * consulted before a lookup.
     */
    public static Integer cachedType;

    public static int getType(String str) {
        cachedType = SdkContext.getInstance().getSettings().getInt(str, 0);
        // Example: a stored 3 is returned as is. A stored 10002 becomes the key "10002" for the
        // second lookup, which gives 0 if that key is absent.
        if (cachedType < 10000) {
            return cachedType;
        } else {
            // 大于等于 10000 的值需要再查询一次
            int value = ServiceLocator.getInstance().getInt(String.valueOf(cachedType), 0);
            cachedType = value;
        }
        return cachedType;
    }

    public static boolean isZero(double d) {
        return d == 0d;
    }

    public static boolean isFraction(double d) {
        return d > 0 && d < 1;
    }

    public static boolean isCustomType(String key) {
        int type = getType(key);
        // Only 0 and 2 count as not custom, so a key missing from the settings, which reads as 0,
        // also gives false.
        return type != 0 && type != 2;
    }

    public static boolean isTypeFour(String key) {
        int type = getType(key);
        return type == 4;
    }

    public static String getTypeName(String key) {
        // The name map is built on the first call. Types other than 2, 3 and 4 get null.
        if (typeNames == null) {
            typeNames = new HashMap<>();
            typeNames.put(2, Base64DecryptUtils.decrypt(new byte[] {}, 252));
            typeNames.put(3, HexDecryptUtils.decrypt(new byte[] {}, 155));
            typeNames.put(4, HexDecryptUtils.decrypt(new byte[] {}, 1));
        }
        return typeNames.get(getType(key));
    }
}
