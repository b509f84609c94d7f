/*
 * Looks up an integer setting for an ad type in the SDK settings. Related ad types share one
 * settings section, whose name comes from a decrypted string. Types outside the three groups
 * return 50, and 50 is also the default passed to getInt.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.SdkManager;

public class AdConfigUtil {
    public static int getConfigValue(AdType adType, String key) {
        // Returned directly for any ad type not listed below, so every path agrees on 50.
        int value = 50;
        String settingsName = null;
        switch (adType) {
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
            case EXPRESS2:
                settingsName = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                break;
            case UNIFIED_BANNER:
            case Banner2:
                settingsName = HexDecryptUtils.decrypt(new byte[]{}, 131);
                break;
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                settingsName = Base64DecryptUtils.decrypt(new byte[]{}, 198);
                break;
            default:
                return value;
        }
        return SdkManager.getInstance().getSettings().getInt(settingsName, key, 50);
    }
}
