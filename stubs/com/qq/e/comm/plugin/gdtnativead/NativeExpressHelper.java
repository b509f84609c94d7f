// Stand-in for the ad SDK's native express helper (com.qq.e.comm.plugin.gdtnativead.NativeExpressHelper): no position is supported.
package com.qq.e.comm.plugin.gdtnativead;

public final class NativeExpressHelper {
    public static boolean isSupported(String posId) {
        return false;
    }
}
