/*
 * Creates at most one monitor per process. Creating it hands the application context to a
 * MonitorInitTask run through TaskExecutor. Separately, register attaches one shared
 * ActionReceiver for two action strings. init and register do not depend on each other.
 */
package com.xiaomi.onetrack.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ConnectivityMonitor {

    private static ConnectivityMonitor instance;
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[0], 254);

    public static void init(Context context) {
        // Calls after the first see a non-null instance and do nothing, so the init task is queued
        // only once.
        if (instance == null) {
            instance = new ConnectivityMonitor(context);
        }
    }

    private ConnectivityMonitor(Context context) {
        // The application context outlives any Activity passed in, so the background task holds no
        // screen-scoped context.
        Context app_ctx = context.getApplicationContext();
        TaskExecutor.execute(new MonitorInitTask(this, app_ctx));
    }

    public static void register(Context ctx) {
        registerReceiver(ctx);
    }

    private static void registerReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[0], 49));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[0], 241));
        // The same static receiver object is passed on every call.
        ctx.registerReceiver(receiver, filter);
    }

}
