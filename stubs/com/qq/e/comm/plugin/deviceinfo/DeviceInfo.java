// Stand-in for the ad SDK's collected device info (com.qq.e.comm.plugin.deviceinfo.DeviceInfo): only the user agent, sends nothing.
package com.qq.e.comm.plugin.deviceinfo;

public class DeviceInfo {
    public String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void report() {
    }
}
