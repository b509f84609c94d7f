// Stand-in for the ad SDK's device-id helper (com.qq.ads.comm.plugin.util.DeviceIdUtil): no device id, answers "".
package com.qq.ads.comm.plugin.util;

public final class DeviceIdUtil {
    public static String getDeviceId() {
        return "";
    }
}
