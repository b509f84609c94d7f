package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;

/**
 * 字符串拼接长度限制：
 * 两段字符串总长度超过配置的上限时不拼接，记录日志并上报，返回原字符串
 */
public class SafeStringUtil {
    /**
     * 限制总体返回字符串大小，超过限制抛弃
     */
    public static String appendLimited(String src, String append) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(append)) {
            int maxSize = SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 200), 2000);
            int byteLength = src.length() + append.length();
            if (byteLength > maxSize) {
                Logger2.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 66), new Object[]{src, append});
                ReportManager.report(100022, null);
            } else {
                src = UrlParamUtil.appendParam(src, Base64DecryptUtils.decrypt(new byte[]{}, 17), append);
            }
        }
        return src;
    }

    /**
     * 判断字符串是否合法
     */
    public static boolean isValid(String src) {
        return UrlParamUtil.isValidParam(src, Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 84));
    }

    /**
     * 限定大小，超过抛弃
     */
    public static String appendBounded(String src, String append) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(append)) {
            int maxSize = SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 19), 2000);
            int byteLength = src.length() + append.length();
            if (byteLength > maxSize) {
                Logger2.logWithTag(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 99), new Object[]{src, append});
                ReportManager.report(100162, null);
            } else {
                src = UrlParamUtil.appendParam(src, Base64DecryptUtils.decrypt(new byte[]{}, 42), append);
            }
        }

        return src;
    }
}
