/*
 * Reads a config string of id-and-package pairs, checks which packages are installed, and returns
 * the matching ids joined into one string. The result is cached with the config string it came
 * from and rebuilt only when that string changes. Any Throwable on the way gives "".
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.install.PackageChecker;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取本地安装 App 列表
 */
public class InstalledAppList {

    public static volatile String cachedAppIds;
    public static volatile String lastSource;

    public static String getInstalledAppIds() {
        try {
            Context ctx = SdkContext.getInstance().getContext();
            String source = SdkContext.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 129));
            // A blank config returns "" and leaves the cache as it is.
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            if (lastSource == null || !lastSource.equals(source)) {
                // A null context returns "" without updating lastSource, so the next call tries
                // again.
                if (ctx == null || TextUtils.isEmpty(source)) {
                    return "";
                }
                String[] appArray = source.split(HexDecryptUtils.decrypt(new byte[]{63}, 19));
                Map<Integer, String> installedAppMap = parseIdMap(appArray);
                String result = buildInstalledIds(ctx, installedAppMap);
                // The result is written before lastSource; a thread that then sees the new source
                // through the volatile read also sees this result.
                cachedAppIds = result;
                lastSource = source;
                return result;
            }
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            return cachedAppIds;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Each installed package adds a separator and its id, and the leading separator is cut off at
     * the end. Ids come in HashMap order, not sorted order, and if nothing is installed the result
     * is "".
     */
    public static String buildInstalledIds(Context ctx, Map<Integer, String> installedAppMap) {
       StringBuilder reportContent = new StringBuilder();
        for (Map.Entry<Integer, String> entry : installedAppMap.entrySet()) {
            if (PackageChecker.isInstalled(ctx, entry.getValue())) {
                reportContent.append(HexDecryptUtils.decrypt(new byte[]{-4}, 208));
                reportContent.append(entry.getKey());
            }
        }
        String reportJson = "";
        if (reportContent.length() > 1) {
            reportJson = reportContent.substring(1);
        }
        return reportJson;
    }

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> parseIdMap(String[] array) {
        Map<Integer, String> idMap = new HashMap<Integer, String>();
        for (String s : array) {
            if (!TextUtils.isEmpty(s)) {
                String[] temp = s.split(Base64DecryptUtils.decrypt(new byte[]{}, 69));
                if (temp.length == 2) {
                    try {
                        idMap.put(Integer.parseInt(temp[0]), temp[1]);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return idMap;
    }

}
