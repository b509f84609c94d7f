// Stand-in for the ad SDK's context holder (com.qq.e.comm.plugin.core): no server config, every value is the caller's default.
package com.qq.e.comm.plugin.core;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private final Settings settings = new Settings();
    private final AppInfo appInfo = new AppInfo();
    private android.content.Context context;
    private final com.qq.e.comm.plugin.core.config.ConfigReader configReader = new com.qq.e.comm.plugin.core.config.ConfigReader();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Settings getConfig() {
        return settings;
    }

    public com.qq.e.comm.plugin.core.config.ConfigReader getConfigReader() {
        return configReader;
    }

    public android.content.Context getContext() {
        return context;
    }

    public AppInfo getAppInfo() {
        return appInfo;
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

        public int getInteger(String key, int defaultValue) {
            return defaultValue;
        }

        public String getString(String key) {
            return null;
        }

        public String getString(String key, String defaultValue) {
            return defaultValue;
        }
    }

    public final class AppInfo {
        public String getPackageName() {
            return context == null ? null : context.getPackageName();
        }
    }
}
