/*
 * Small string and status checks: a prefix test, a status-code test for 100, and a length test.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.load.result.AdStatus;

public class PluginCheckUtils {
    public static boolean hasPrefix(String str) {
        return str.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 153));
    }

    public static boolean isCodeOk(AdStatus adStatus) {
        return adStatus.getCode() == 100;
    }

    /**
     * Accepts 1 to 12 characters; null or empty fails.
     */
    public static boolean isValidLength(String str) {
        return !TextUtils.isEmpty(str) && str.length() <= 12;
    }
}
