// Stand-in for the ad SDK's config helper (com.qq.e.comm.plugin.config.ConfigHelper): no config.
package com.qq.e.comm.plugin.config;

public final class ConfigHelper {
    public static String getConfig() {
        return null;
    }
}
