package com.sdk.core;

import com.config.RemoteConfig;

// Starts the config core behind com.config.RemoteConfig and tells its listener the config may have changed
public final class SdkCore {

    public static boolean started = false;

    private SdkCore() {
    }

    public static void start() {
        started = true;
        RemoteConfig.notifyChanged();
    }
}
