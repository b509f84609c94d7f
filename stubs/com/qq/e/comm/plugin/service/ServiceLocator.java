// Stand-in for the ad SDK's service locator (com.qq.e.comm.plugin.service.ServiceLocator): no server config, every value is the caller's default.
package com.qq.e.comm.plugin.service;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public int resolveInt(String placementId, String value, int defaultValue) {
        return defaultValue;
    }
}
