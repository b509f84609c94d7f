package com.xiaomi.onetrack.storage;

/** A delayed config refresh for one event name, queued by RetryScheduleTask. */
public class ConfigMessageTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String eventName;

    public ConfigMessageTask(CloudConfigManager.ConfigHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        CloudConfigManager.requestConfig(eventName);
        CloudConfigManager.getStateMap().remove(eventName);
    }
}
