package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * Where the pipeline sends events and asks for config. Both addresses come from settings
 * (system properties onetrack.upload.url and onetrack.config.url, default a server on this machine).
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private JSONObject config;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return System.getProperty("onetrack.upload.url", "http://127.0.0.1:8090/onetrack/upload");
    }

    public String getConfigUrl() {
        return System.getProperty("onetrack.config.url", "http://127.0.0.1:8090/onetrack/config");
    }

    /** Keeps the device part of a fetched config. */
    public synchronized void updateConfig(JSONObject config) {
        this.config = config;
    }
}
