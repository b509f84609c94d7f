/*
 * Builds integer bit-flag sets for reports about an ad or a placement. getFlagsForPlacement sets
 * the base bits from per-placement settings, the interstitial and config switches, and network
 * state. buildFlags and buildExtendedFlags both start from that base and add bit 0, bit 6 and bit
 * 11 under their own conditions. isSupportedAdType parses a settings list into the static
 * adTypeSet once and reuses it on later calls.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdInfo;
import com.qq.e.comm.plugin.ad.AdPosType;
import com.qq.e.comm.plugin.config.ConfigHelper;
import com.qq.e.comm.plugin.intersitial3.InterstitialUtil;
import com.qq.e.comm.plugin.net.NetworkUtil;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.splash.SplashUtil;

import java.util.HashSet;

public class ReportTextEncoder {

    /**
     * Filled once by isSupportedAdType. If parsing fails, the set stays empty rather than null, so
     * the setting is not parsed again.
     */
    public static HashSet<Integer> adTypeSet;

    /**
     * 构建上报属性
     */
    public static int buildFlags(AdInfo adInfo) {
        int flags = getFlagsForPlacement(adInfo.getPosId());
        boolean isConversionBlacklistAd = false;
        if (SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 12), 0) == 1) {
            isConversionBlacklistAd = true;
        }
        // Bit 0 is gated by this setting, which defaults to 1 when absent. Inside the gate, the
        // earlier setting decides the rest: when it is 1, the bit is set outright; otherwise the
        // app key must match.
        if (SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[] {}, 76), 1) == 1) {
            if (!isConversionBlacklistAd) {
                // 仅当 appKey 与配置值一致时置位
                String appKey = SdkContext.getInstance().getAppInfo().getAppKey();
                if (HexDecryptUtils.decrypt(new byte[] {}, 88).equals(appKey)) {
                    flags = flags | 1;
                }
            } else {
                flags = flags | 1;
            }
        }

        if (adInfo.isFlowControlled()) {
            flags = flags | 2;
        }
        // Bit 6, value 64.
        if (isSupportedAdType(adInfo.getAdType())) {
            flags = flags | 64;
        }

        // Bit 11, value 2048. It is set only for splash ads, and only when isNotTestMode returns
        // true.
        if (SplashUtil.isSplash(adInfo) && isNotTestMode()) {
            flags = flags | (1 << 11);
        }

        return flags;
    }

    public static int getFlagsForPlacement(String placementId) {
        boolean delEnabled = isPlacementEnabled(placementId);
        // 188 is 60 plus bit 7 (128), and both values contain bits 2 to 5. Example: an enabled
        // placement with every later condition true gives 188+512+1024+4096+8192+16384+32768+65536
        // = 128700.
        int flags = delEnabled ? 188 : 60;
        flags = flags | (1 << 9) | (1 << 10);
        if (InterstitialUtil.isEnabled(placementId)) {
            flags = flags | (1 << 12);
        }
        flags = flags | (1 << 13) | (1 << 14);
        if (ConfigHelper.isEnabled(true)) {
            flags = flags | (1 << 15);
        }
        if (NetworkUtil.isConnected(SdkContext.getInstance().getContext())) {
            flags = flags | (1 << 16);
        }

        return flags;
    }

    public static boolean isNotTestMode() {
        String userData = GlobalSetting.getExtraUserData().get(
                HexDecryptUtils.decrypt(new byte[] {}, 139));
        boolean isNotTestMode = Base64DecryptUtils.decrypt(new byte[] {}, 197).equals(userData);
        // The result is the negation of the equality test. It is true when the extra user data
        // entry is missing or differs from the configured string.
        return !isNotTestMode;
    }

    public static boolean isPlacementEnabled(String posId) {
        // This per-placement setting defaults to 1, so a placement with no entry counts as
        // enabled.
        int v = SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 30), posId, 1);
        return v == 1;
    }

    /**
     * 广告类型在配置的列表中，或属于几种固定类型时返回 {@code true}。
     * 配置列表只在首次调用时解析。
     */
    public static boolean isSupportedAdType(int adType) {
        if (adTypeSet == null) {
            adTypeSet = new HashSet<Integer>();
            try {
                String type = SdkContext.getInstance().getSettings().getString(
                        HexDecryptUtils.decrypt(new byte[] {}, 226),
                        HexDecryptUtils.decrypt(new byte[] {}, 172));

                // Each piece must parse as an integer. The first piece that does not parse throws,
                // which ends parsing and keeps the values added so far.
                String[] types = type.split(HexDecryptUtils.decrypt(new byte[] {}, 34));
                for (String str : types) {
                    adTypeSet.add(Integer.parseInt(str));
                }
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }
        // The fixed ad types listed here pass even when the configured set is empty.
        return (!adTypeSet.isEmpty() && adTypeSet.contains(adType)) || adType == AdPosType.EXPRESS2.getValue() || adType == AdPosType.NATIVEUNIFIEDAD.getValue() || adType
                == AdPosType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue() || adType == AdPosType.INTERSTITIAL3_FULL.getValue() || adType == AdPosType.REWARDVIDEOAD.getValue() || adType == AdPosType.REWARDVIDEOAD2.getValue();
    }

    /**
     * Unlike buildFlags, bit 6 is set unconditionally here. Bit 0 depends only on the app key
     * comparison, with no settings gate.
     */
    public static int buildExtendedFlags(String placementId) {
        int flags = getFlagsForPlacement(placementId);
        String appKey = SdkContext.getInstance().getAppInfo().getAppKey();
        if (HexDecryptUtils.decrypt(new byte[]{},
                6).equals(
                appKey)) {
            flags = flags | 1;
        }
        flags = flags | (1 << 6);
        if (isNotTestMode()) {
            flags = flags | (1 << 11);
        }
        return flags;
    }
}
