// Stand-in for the ad SDK's device info collector (com.qq.e.comm.plugin.deviceinfo.DeviceInfoCollector): collects the system user agent only.
package com.qq.e.comm.plugin.deviceinfo;

import android.content.Context;

public class DeviceInfoCollector {
    public DeviceInfoCollector(Context context) {
    }

    public DeviceInfo collect() {
        DeviceInfo info = new DeviceInfo();
        info.userAgent = System.getProperty("http.agent");
        return info;
    }
}
