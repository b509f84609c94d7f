package com.xiaomi.onetrack.storage2;

/** Appends one record to the file cache off the caller's thread. */
public class RecordWriteTask implements Runnable {
    public final String category;
    public final String payload;

    public RecordWriteTask(String category, String payload) {
        this.category = category;
        this.payload = payload;
    }

    @Override
    public void run() {
        FileCache.submitRecord(category, payload);
    }
}
