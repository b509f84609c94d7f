// Stand-in for the platform SDK data-report module's anti-addiction event task (outside code): keeps the event it is
// given and sends nothing.
package com.xiaomi.gamecenter.sdk.utils;

public class AntiDataTask implements Runnable {
    public final long timestamp;
    public final String wmt, wmi;

    public AntiDataTask(long timestamp, String wmt, String wmi) {
        this.timestamp = timestamp;
        this.wmt = wmt;
        this.wmi = wmi;
    }

    @Override
    public void run() {
    }
}
