/*
 * Calls the hidden SystemProperties.get by reflection; any failure, including running outside
 * Android, returns the given default.
 */
package com.xiaomi.onetrack.util;

import java.lang.reflect.Method;

/** Reads android.os.SystemProperties by reflection. */
public class SystemPropertyReader {
    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, def);
        } catch (Throwable t) {
            return def;
        }
    }
}
