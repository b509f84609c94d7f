package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the store's broadcasts to IntentActionTask on the worker thread. */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HandlerWorker.post(new IntentActionTask(this, intent));
    }
}
