package com.appinfo;

import com.device.probe.DeviceProbe;

// App-side ids under the name some callers use; handed on to DeviceProbe
public final class AppInfo {

    private AppInfo() {
    }

    public static String getDeviceId() {
        return DeviceProbe.getDeviceId();
    }
}
