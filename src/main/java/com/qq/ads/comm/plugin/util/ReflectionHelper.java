/*
 * Probes a system class reflectively and caches whether a named method returns an expected string;
 * only when it does are a value read through another reflective String call and a Settings.Secure
 * integer. Both caches fill on first use without locking, so concurrent first callers may each do
 * the lookup.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.lang.reflect.Method;

public class ReflectionHelper {
    public static String cachedValue;
    public static Boolean cachedCheckResult;

    /**
     * A failed probe caches the empty string, so the reflective call is never tried; a null result
     * from the call leaves the cache null and is retried next time.
     */
    public static String getCachedValue() {
        String value = cachedValue;
        if (value == null) {
            if (!isSupported()) {
                cachedValue = "";
                value = "";
            } else {
                value = invokeStaticString(
                        Base64DecryptUtils.decrypt(new byte[]{}, 207),
                        Base64DecryptUtils.decrypt(new byte[]{}, 38)
                );
                cachedValue = value;
            }
        }
        return value;
    }

    // Calls a static String method reflectively; falls back to defaultValue on failure.
    public static String invokeStaticString(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 176);
            Class clazz;
            try {
                clazz = Class.forName(className);
            } catch (Throwable e) {
                ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 175) + e.getMessage());
                return defaultValue;
            }
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 101);
            String result;
            try {
                result = (String) clazz.getDeclaredMethod(methodName, String.class).invoke(clazz, value);
            } catch (Throwable e) {
                ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 175) + e.getMessage());
                return defaultValue;
            }
            try {
                ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 25) + result, new Object[0]);
            } catch (Throwable e) {
                ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 175) + e.getMessage());
            }

            return result;
        } else {
            return defaultValue;
        }
    }

    public static int getSettingInt() {
        // Gives -1 both when unsupported and when the setting is absent or not an integer, so
        // callers cannot tell these apart.
        return isSupported() ? Settings.Secure.getInt(SdkContext.getInstance().getContext().getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 57), -1) : -1;
    }

    public static boolean isSupported() {
        Boolean result = cachedCheckResult;
        if (result == null) {
            String className = HexDecryptUtils.decrypt(new byte[]{}, 44);
            try {
                Class clazz = Class.forName(className);
                String methodName = HexDecryptUtils.decrypt(new byte[]{}, 185);
                Method method = clazz.getMethod(methodName);
                method.setAccessible(true);
                String expected = Base64DecryptUtils.decrypt(new byte[]{}, 217);
                // The clazz receiver is ignored for a static method; a null or different return
                // caches FALSE, as does any Exception, and the probe never runs again.
                cachedCheckResult = expected.equals(method.invoke(clazz));
            } catch (Exception e) {
                cachedCheckResult = Boolean.FALSE;
            }
            result = cachedCheckResult;
        }

        return result;
    }
}
