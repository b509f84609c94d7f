// Stand-in for the ad SDK's ad position types (com.qq.e.comm.plugin.adtype.AdPosType): the kinds the callers name, each with a code.
package com.qq.e.comm.plugin.adtype;

public enum AdPosType {
    SPLASH(1), NATIVEEXPRESSAD(9), NATIVEUNIFIEDAD(10), EXPRESS2(11), UNIFIED_BANNER(12), Banner2(13), UNIFIED_INTERSTITIAL(14), INTERSTITIAL3(15), UNIFIED_INTERSTITIAL_FULLSCREEN(16), INTERSTITIAL3_FULL(17), REWARDVIDEOAD(18), REWARDVIDEOAD2(19);

    public final int code;

    AdPosType(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }

    public int getCode() {
        return code;
    }
}
