// Stand-in for the ad SDK's plugin context (com.qq.e.comm.plugin.core.PluginContext): no server config, every value is the caller's default; its context is the SDK context's.
package com.qq.e.comm.plugin.core;

import android.content.Context;

public final class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return new Config();
    }

    public Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    public static final class Config {
        public int getPositionInt(String key, String posId, int defaultValue) {
            return defaultValue;
        }
    }
}
