/*
 * Appends a segment to a base string as a URL parameter through UrlParamUtil only while their
 * combined length stays within a configured limit; otherwise it logs, reports an event code and
 * keeps the base as is. The two append methods differ only in config key, parameter name, log text
 * and report code.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.sdk.SdkContext;

public class SafeStringJoiner {
    public static String appendWithinLimit(String base, String segment) {
        // A null or empty base or segment returns base untouched.
        if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(segment)) {
            int limit = SdkContext.getInstance().getConfig()
                    .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 161), 2000);
            // With the default 2000, a 1500-character base takes a 400-character segment (1900)
            // but rejects a 600-character one (2100); the parameter name and separators are not
            // counted, so the result can slightly exceed the limit.
            if (base.length() + segment.length() <= limit) {
                base = UrlParamUtil.appendParam(base, Base64DecryptUtils.decrypt(new byte[]{}, 155), segment);
            } else {
                Object[] args = new Object[]{base, segment};
                ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                        Base64DecryptUtils.decrypt(new byte[]{}, 33), args);
                ReportManager.report(100022, null);
            }

            return base;
        } else {
            return base;
        }
    }

    public static boolean isValidInput(String input) {
        String paramName = Base64DecryptUtils.decrypt(new byte[]{}, 61);
        String paramValue = Base64DecryptUtils.decrypt(new byte[]{}, 251);
        return UrlParamUtil.isValidParam(input, paramName, paramValue);
    }

    public static String appendWithinLimitAlt(String base,
                                              String segment) {
        if (TextUtils.isEmpty(base)
                || TextUtils.isEmpty(segment))
            return base;

        int maxLength =
                SdkContext.getInstance()
                        .getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 6), 2000);

        if (base.length() + segment.length() <= maxLength) {
            return UrlParamUtil.appendParam(base, HexDecryptUtils.decrypt(new byte[]{}, 55), segment);
        } else {
            ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 197),
                    Base64DecryptUtils.decrypt(new byte[]{}, 197), new Object[]{base, segment});
            // Code 100162 keeps this overflow apart from the 100022 sent by appendWithinLimit.
            ReportManager.report(100162, null);
            return base;
        }
    }
}
