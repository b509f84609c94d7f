package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Asks the scheduler to check the network and upload when the watched broadcast comes. */
public class UploadReceiver extends BroadcastReceiver {
    private static final int MSG_UPLOAD = 10;
    private final UploadScheduler scheduler;

    public UploadReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_UPLOAD);
    }
}
