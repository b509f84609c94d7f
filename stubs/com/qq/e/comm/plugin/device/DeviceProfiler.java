// Stand-in for the ad SDK's device profiler (com.qq.e.comm.plugin.device.DeviceProfiler): no profile is supported.
package com.qq.e.comm.plugin.device;

public final class DeviceProfiler {
    public static boolean isSupported(boolean defaultValue) {
        return false;
    }
}
