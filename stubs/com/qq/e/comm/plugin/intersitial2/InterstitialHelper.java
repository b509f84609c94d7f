// Stand-in for the ad SDK's interstitial helper (com.qq.e.comm.plugin.intersitial2.InterstitialHelper): no position is supported.
package com.qq.e.comm.plugin.intersitial2;

public final class InterstitialHelper {
    public static boolean isSupported(String posId) {
        return false;
    }
}
