/*
 * Static helpers that read and write int, long, string and boolean values in one private
 * SharedPreferences file under the SDK's application context. Every call looks the file up again
 * through getPrefs. Each write opens a fresh editor and commits one key with apply, so the write
 * to disk happens in the background.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class SharedPrefsUtil {

    public static int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static SharedPreferences getPrefs() {
        // Not cached, so every call needs SdkContext to already hold a context. MODE_PRIVATE keeps
        // the file readable by this app alone.
        return SdkContext.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 87), Context.MODE_PRIVATE);
    }

    public static void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
}
