package com.xiaomi.onetrack.storage2;

import com.xiaomi.onetrack.storage.ReportConfigManager;

/** First start of the retry handler: refreshes the upload-interval config once. */
public class StartTask implements Runnable {
    public final RetryHandler handler;

    public StartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            ReportConfigManager.refreshConfig();
        }
    }
}
