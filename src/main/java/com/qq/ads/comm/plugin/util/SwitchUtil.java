/*
 * Reads on/off switches from SDK settings and forwards report text. reportIfEnabled initialises
 * AdBridge with the context and a settings string on each call, then requests the URL that
 * AdBridge builds from the text. The three is...Off checks read integers that default to 0, so a
 * missing setting counts as off.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.tencent.ams.report.sdk.api.AdBridge;

public class SwitchUtil {
    public static void reportIfEnabled(String text) {
        // Any value other than 0 enables reporting, and a missing setting defaults to enabled.
        boolean reportEnabled = SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[] {}, 216), 1) != 0;

        if (reportEnabled && !TextUtils.isEmpty(text)) {
            // init runs on every report, always before buildUrl is called.
            AdBridge.getInstance().init(SdkContext.getInstance().getContext(),
                    SdkContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[] {}, 21)));
            ReportSender.requestUrl(AdBridge.getInstance().buildUrl(text));
        }

    }
    public static boolean isPrimarySwitchOff() {
        return SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 154), 0) == 0;
    }

    public static boolean isSecondarySwitchOff() {
        return  SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[] {}, 217), 0) == 0;
    }


    public static boolean isTertiarySwitchOff() {
        return SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[] {}, 74), 0) == 0;
    }

}
