package com.xiaomi.onetrack.storage;

import java.util.ArrayList;

/** Parses a config response off the caller's thread. */
public class ConfigTask implements Runnable {
    public final String response;

    public ConfigTask(String response) {
        this.response = response;
    }

    @Override
    public void run() {
        CloudConfigManager.parseConfig(response, new ArrayList<String>());
    }
}
