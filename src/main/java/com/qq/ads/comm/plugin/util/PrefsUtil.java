/*
 * Thin static wrapper over one private SharedPreferences file, looked up again through the SDK's
 * application context on every call. Getters return the stored value or the caller's default. Each
 * setter opens a fresh editor and saves with apply(), so writes are asynchronous and each key is
 * written separately rather than batched.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.core.SdkContext;

public class PrefsUtil {
    public static int getInt2(String key, int defaultValue) {
        return PrefsUtil.getPrefs().getInt(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return PrefsUtil.getPrefs().getLong(key, defaultValue);
    }

    public static SharedPreferences.Editor getEditor() {
        return PrefsUtil.getPrefs().edit();
    }

    public static String getString2(String key, String defaultValue) {
        return PrefsUtil.getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return PrefsUtil.getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * Mode 0 is MODE_PRIVATE. Every getter and setter here goes through this method, so they all
     * share the file whose name comes from the decrypted constant.
     */
    public static SharedPreferences getPrefs() {
        return SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(
                new byte[]{},
                50), 0);
    }

    public static void putInt2(String key, int value) {
        PrefsUtil.getEditor().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        PrefsUtil.getEditor().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        PrefsUtil.getEditor().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        PrefsUtil.getEditor().putBoolean(key, value).apply();
    }
}
