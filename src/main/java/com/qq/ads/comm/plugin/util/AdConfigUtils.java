/*
 * Reads SDK configuration flags and sends a GET request for an event string when the config allows
 * it. Each check method reads one integer from the shared config reader and returns true when it
 * equals 0, so an absent key counts as true.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.tencent.ams.a.a.a.a_2;

public class AdConfigUtils {
    public static boolean isFeatureAEnabled() {
        return SdkContext.getInstance().getConfigReader().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 239), 0) == 0;
    }

    public static boolean isFeatureBEnabled() {
        return SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 154), 0) == 0;
    }

    public static boolean isFeatureCEnabled() {
        return SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 152), 0) == 0;
    }

    public static void trackEvent(String str) {
        // The gate defaults to 1, so the request goes out unless config sets the value to 0; empty
        // or null strings are skipped.
        if (SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 194), 1) != 0 && !TextUtils.isEmpty(str)) {
            a_2.a().b(SdkContext.getInstance().getContext(), SdkContext.getInstance().getConfigReader().getString(HexDecryptUtils.decrypt(new byte[]{}, 166)));
            HttpUtil.sendGetRequest(a_2.a().a(str));
        }
    }
}
