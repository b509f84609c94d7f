// Stand-in for the ad SDK's splash helper (com.qq.e.comm.plugin.splash.SplashUtil): nothing is a splash ad.
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdInfo;

public final class SplashUtil {
    public static boolean isSplashAd(AdInfo adInfo) {
        return false;
    }

    public static boolean isShakeAd(com.qq.e.comm.plugin.model.AdModel adModel) {
        return false;
    }
}
