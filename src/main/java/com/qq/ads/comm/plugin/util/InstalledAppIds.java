/*
 * Reads a config string from the SDK settings, parses it into integer ids paired with values, and
 * checks each value with AppInfoHelper.isInstalled. It returns the ids whose check passed, joined
 * into one string. The result is cached together with the config it came from and is recomputed
 * only when the config string changes. Any exception gives an empty string.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppIds {

    /**
     * Written before cachedConfig, so a thread that reads the new cachedConfig through volatile
     * ordering also sees the ids computed from it.
     */
    public static volatile String cachedIds;

    public static volatile String cachedConfig;

    public static String getInstalledAppIds() {
        try {
            Context context = SdkContext.getInstance().getContext();
            String config = SdkContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{},82));
            if (TextUtils.isEmpty(config)) {
                return "";
            }
            if (cachedConfig != null && cachedConfig.equals(config)) {
                ErrorLogger.logArgs(HexDecryptUtils.decrypt(new byte[]{},36), new Object[0]);
                return cachedIds;
            } else if (context == null || TextUtils.isEmpty(config)) {
                return "";
            } else {
                String ids = collectInstalledIds(context, parseConfig(config.split(Base64DecryptUtils.decrypt(new byte[]{},12))));
                cachedIds = ids;
                cachedConfig = config;
                return ids;
            }
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Output order follows HashMap iteration, not the order of the config. A separator is appended
     * before each id, then the first character is cut off. With nothing installed, an empty string
     * is returned.
     */
    public static String collectInstalledIds(Context context, Map<Integer, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (AppInfoHelper.isInstalled(context, entry.getValue())) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{},180));
                sb.append(entry.getKey());
            }
        }
        if (sb.length() > 1) {
            return sb.substring(1);
        }
        return "";
    }

    @SuppressLint({"UseSparseArrays"})
    public static Map<Integer, String> parseConfig(String[] entries) {
        HashMap hashMap = new HashMap();
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                String[] split = entry.split(Base64DecryptUtils.decrypt(new byte[]{},67));
                if (split.length == 2) {
                    try {
                        hashMap.put(Integer.parseInt(split[0]), split[1]);
                    } catch (Throwable unused) {
                    }
                }
            }
        }
        return hashMap;
    }
}
