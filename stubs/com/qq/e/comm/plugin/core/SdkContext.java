// Stand-in for the ad SDK's context holder (com.qq.e.comm.plugin.core): no server config, every value is the caller's default.
package com.qq.e.comm.plugin.core;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private final Settings settings = new Settings();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Settings getConfig() {
        return settings;
    }

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        public int getConfigInt(String key, int defaultValue) {
            return defaultValue;
        }

        public int getInt(String key, int defaultValue) {
            return defaultValue;
        }
    }
}
