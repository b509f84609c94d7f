package com.xiaomi.onetrack.storage;

/** Refreshes the report config off the caller's thread when it is due. */
public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ReportConfigManager.refreshConfig();
    }
}
