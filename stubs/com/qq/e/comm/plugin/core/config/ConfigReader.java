// Stand-in for the ad SDK's config reader (com.qq.e.comm.plugin.core.config.ConfigReader): no server config, every value is the caller's default.
package com.qq.e.comm.plugin.core.config;

public class ConfigReader {
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public int getConfigInt(String key, int defaultValue) {
        return defaultValue;
    }

    public int getConfigInt(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return null;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public String getConfigString(String key, String defaultValue) {
        return defaultValue;
    }
}
