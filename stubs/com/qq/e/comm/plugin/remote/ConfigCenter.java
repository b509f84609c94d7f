// Stand-in for the ad SDK's remote config centre (com.qq.e.comm.plugin.remote.ConfigCenter): no server config, every value is the caller's default.
package com.qq.e.comm.plugin.remote;

public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
