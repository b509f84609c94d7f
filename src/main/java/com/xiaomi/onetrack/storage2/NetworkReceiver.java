package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a network change, lets ScheduleRunnable queue the uploads of the retry handler. */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public NetworkReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.post(new ScheduleRunnable(this));
    }
}
