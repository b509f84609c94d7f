// Stand-in for the ad SDK's ad types (com.qq.e.comm.plugin.ad.AdType): the kinds the callers name, each with a code.
package com.qq.e.comm.plugin.ad;

public enum AdType {
    SPLASH(1), NATIVEEXPRESSAD(9), NATIVEUNIFIEDAD(10), EXPRESS2(11), UNIFIED_BANNER(12), Banner2(13), UNIFIED_INTERSTITIAL(14), INTERSTITIAL3(15), UNIFIED_INTERSTITIAL_FULLSCREEN(16), INTERSTITIAL3_FULL(17), REWARDVIDEOAD(18), REWARDVIDEOAD2(19);

    public final int code;

    AdType(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }
}
