/*
 * Caches Build.MODEL on the first call, storing an empty string when it is null, and returns the
 * cached value afterwards.
 */
package com.deviceinfo;

import android.os.Build;

// The device's model name, read once
public final class DeviceInfo {
    private static String deviceName;

    private DeviceInfo() {
    }

    public static String getDeviceNameCached() {
        if (deviceName == null) {
            deviceName = Build.MODEL == null ? "" : Build.MODEL;
        }
        return deviceName;
    }
}
