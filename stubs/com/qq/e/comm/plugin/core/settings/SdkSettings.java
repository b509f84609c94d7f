// Stand-in for the ad SDK's settings (com.qq.e.comm.plugin.core.settings.SdkSettings): every value is the caller's default.
package com.qq.e.comm.plugin.core.settings;

public class SdkSettings {
    public int getIntValue(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public String getStringValue(String key, String defaultValue) {
        return defaultValue;
    }
}
