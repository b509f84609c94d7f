/*
 * Maps an ad position type to a per-position integer setting: express/native, interstitial and
 * banner types each pick their own settings key, which is looked up for detailPosId with 50 as
 * fallback, while every other type returns 50 without reading the settings.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdPosType;
import com.qq.e.comm.plugin.core.SdkContext;

/**
 * 根据广告类型从配置中读取对应的值，未匹配的类型返回默认值
 */

public class AdTypeConfig {

    public static int getConfigValueForAdType(AdPosType adType, String detailPosId) {
        String key;
        int defaultValue = 50;
        switch (adType) {
            case EXPRESS2:
            case NATIVEUNIFIEDAD:
            case NATIVEEXPRESSAD:
                key = HexDecryptUtils.decrypt(new byte[]{}, 238);
                break;
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 186);
                break;
            case UNIFIED_BANNER:
            case Banner2:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 122);
                break;
            default:
                return defaultValue;
        }
        // The same default of 50 is passed as the fallback, so a missing setting and an unmatched
        // type yield the same value.
        return SdkContext.getInstance().getSettings().getInteger(key, detailPosId, defaultValue);
    }
}
