// Stand-in for the ad SDK's interstitial helper (com.qq.e.comm.plugin.intersitial3.InterstitialUtil): no full-screen position.
package com.qq.e.comm.plugin.intersitial3;

public final class InterstitialUtil {
    public static boolean isFullScreenPos(String posId) {
        return false;
    }
}
