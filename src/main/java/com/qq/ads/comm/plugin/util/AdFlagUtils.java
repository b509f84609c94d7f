/*
 * Builds integer bit masks that describe an ad request's capabilities. computePosFlags sets the
 * position-level bits from a fixed base, then adds bits from config, the interstitial position,
 * device support and package availability. computeAdFlags and computeFlagsWithUser start from that
 * mask and OR in bits for the user, download, ad type and user data. isBlockedType fills the
 * shared static blockedTypes set from config on its first call and keeps it from then on.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdInfo;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.app.PackageUtil;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceProfiler;
import com.qq.e.comm.plugin.intersitial3.InterstitialUtil;
import com.qq.e.comm.plugin.splash.SplashUtil;

import java.util.HashSet;

public class AdFlagUtils {

    /**
     * Null means not loaded yet. Once isBlockedType has created the set, it is never reloaded,
     * even if parsing left it empty or partial.
     */
    public static HashSet<Integer> blockedTypes;
    
    public static int computeAdFlags(AdInfo adInfo) {
        int flags = computePosFlags(adInfo.getPosId());
        int expressFlag = SdkContext.getInstance().getConfigReader().getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 94), 0);
        // Bit 1 is set only when this config value (default 1) is 1. In that case, an expressFlag
        // of 1 sets it unconditionally; otherwise the current user id must equal a fixed value.
        if (SdkContext.getInstance().getConfigReader().getConfigInt(HexDecryptUtils.decrypt(new byte[]{}, 16), 1) == 1) {
            if(expressFlag != 1) {
                String userId = SdkContext.getInstance().getUserInfo().getUserId();
                if(Base64DecryptUtils.decrypt(new byte[]{}, 246).equals(userId)) {
                    flags |= 1;
                }
            } else {
                flags |= 1;
            }
        }
        if (adInfo.isDownloadable()) {
            flags |= 2;
        }
        if (isBlockedType(adInfo.getAdType())) {
            flags |= 64;
        }
        // Both conditions are needed: a non-splash ad never gets 2048, even when the user data
        // check passes.
        if (SplashUtil.isSplashAd(adInfo) && hasUserDataFlag()) {
            flags |= 2048;
        }
        return flags;
    }

    public static boolean hasUserDataFlag() {
        String userIdentity = (String) GlobalSetting.getExtraUserData().get(Base64DecryptUtils.decrypt(new byte[]{}, 54));
        // Returns true when the extra user data entry differs from a fixed string. This includes
        // an absent entry, because equals on a non-null string returns false for null.
        return !Base64DecryptUtils.decrypt(new byte[]{}, 116).equals(userIdentity);
    }

    public static int computePosFlags(String v) {
        // 60 sets bits 4, 8, 16 and 32. Together with the unconditional 512, 1024, 8192 and 16384,
        // every result is at least 26172.
        int flags = 60;
        if (isFeatureEnabled(v)) {
            flags = flags | 128;
        }
        flags |= 512;
        flags |= 1024;
        
        if (InterstitialUtil.isFullScreenPos(v)) {
            flags |= 4096;
        }
        
        flags |= 8192;
        flags |= 16384;
        if(DeviceProfiler.isSupported(true)) {
            flags |= 32768;
        }
        if(PackageUtil.isPackageAvailable(SdkContext.getInstance().getContext())) {
            flags |= 65536;
        }
        return flags;
    }

    public static boolean isBlockedType(int type) {
        if (blockedTypes == null) {
            blockedTypes = new HashSet<Integer>();
            try {
                String[] blockedTypeList = SdkContext.getInstance()
                        .getConfigReader()
                        .getConfigString(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 63))
                        .split(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                for (String str : blockedTypeList) {
                    // A non-numeric entry throws NumberFormatException, which is caught below.
                    // Entries added before it stay in the set, and later ones are dropped for
                    // good.
                    blockedTypes.add(Integer.parseInt(str));
                }
            } catch (Exception e) {
                LogUtil.log(e.getMessage(), e);
            }
        }
        boolean result = false;
        // A type passes if it is in the configured set or in the fixed list of six AdType values.
        // The fixed list applies even when config is empty.
        if (!blockedTypes.isEmpty() && blockedTypes.contains(type)) {
            result = true;
        } else if (type == AdType.EXPRESS2.getValue()
                || type == AdType.NATIVEUNIFIEDAD.getValue()
                || type == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()
                || type == AdType.INTERSTITIAL3_FULL.getValue()
                || type == AdType.REWARDVIDEOAD.getValue()
                || type == AdType.REWARDVIDEOAD2.getValue()
                ) {
            result = true;
        }
        return result;
    }

    public static int computeFlagsWithUser(String v) {
        int flags = computePosFlags(v);
        String userId = SdkContext.getInstance().getUserInfo().getUserId();
        String defaultUserId = HexDecryptUtils.decrypt(new byte[]{}, 2);
        if (defaultUserId.equals(userId)) {
            flags |= 1;
        }
        // Unlike computeAdFlags, bit 64 is set for every type here. Bit 1 depends only on the user
        // id match, not on any config value.
        flags |= 64;
        if (hasUserDataFlag()) {
            flags |= 2048;
        }
        return flags;
    }

    public static boolean isFeatureEnabled(String key) {
        // Per-key lookup with a default of 1, so a key with no entry counts as enabled.
        return SdkContext.getInstance().getConfigReader().getConfigInt(HexDecryptUtils.decrypt(new byte[]{}, 5), key, 1) == 1;
    }
}
