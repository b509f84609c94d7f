// Stand-in for the ad SDK's context holder (com.qq.e.comm.plugin.core.SdkContext): no server config, every value is the caller's default; the context is the one the app gives at its start.
package com.qq.e.comm.plugin.core;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private static final Components COMPONENTS = new Components();
    private final Settings settings = new Settings();
    private final AppInfo appInfo = new AppInfo();
    private final DeviceStatus deviceStatus = new DeviceStatus();
    private android.content.Context context;
    private final com.qq.e.comm.plugin.core.config.ConfigReader configReader = new com.qq.e.comm.plugin.core.config.ConfigReader();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public static Components getComponents() {
        return COMPONENTS;
    }

    public void initialize(android.content.Context context, org.json.JSONObject macros) {
        this.context = context == null ? null : context.getApplicationContext();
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

    public AppInfo getUserInfo() {
        return appInfo;
    }

    public Settings getSettings() {
        return settings;
    }

    public Settings getDeviceConfig() {
        return settings;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public Environment getEnvironment() {
        return new Environment();
    }

    public Clock getClock() {
        return new Clock();
    }

    public static final class Settings extends com.qq.e.comm.plugin.core.settings.SdkSettings {
        public int getConfigInt(String key, int defaultValue) {
            return defaultValue;
        }

        public int getInt(String key, int defaultValue) {
            return defaultValue;
        }

        public int getInt(String key, String posId, int defaultValue) {
            return defaultValue;
        }

        public int getInteger(String key, int defaultValue) {
            return defaultValue;
        }

        public int getInteger(String key, String posId, int defaultValue) {
            return defaultValue;
        }

        public String getString(String key) {
            return null;
        }

        public boolean isPhoneStateEnabled() {
            return false;
        }

        public String getString(String key, String defaultValue) {
            return defaultValue;
        }

        public String getString(String key, String posId, String defaultValue) {
            return defaultValue;
        }
    }

    public final class AppInfo {
        public String getPackageName() {
            return context == null ? null : context.getPackageName();
        }

        public String getAppId() {
            return null;
        }

        public String getHostName() {
            return getPackageName();
        }

        public String getAppKey() {
            return null;
        }

        public String getUserId() {
            return null;
        }
    }

    public static final class DeviceStatus {
        public String userAgent;

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }

    public static final class Environment {
        public State getState() {
            return new State();
        }
    }

    public static final class State {
        public int getValue() {
            return 0;
        }
    }

    public static final class Clock {
        public int getCurrentTime() {
            return (int) (System.currentTimeMillis() / 1000);
        }
    }

    public static final class Components {
        public android.content.Context getAppContext() {
            return INSTANCE.context;
        }

        public Settings getConfig() {
            return INSTANCE.settings;
        }
    }
}
