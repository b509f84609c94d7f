/*
 * Registers one shared ActionReceiver against the application context, using an IntentFilter for
 * two decoded actions. initialize creates the single registry instance once, and its constructor
 * submits a RegisterReceiverTask to TaskExecutor. register performs the same filter setup and
 * registration when called directly.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * Registers {@link ActionReceiver} for a fixed set of broadcast actions.
 */
public class ActionReceiverRegistry {

    private static ActionReceiverRegistry instance;
    /**
     * Created once when the class loads and reused, so every registration passes the same receiver
     * object.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();


    private static final String ACTION_LOG = HexDecryptUtils.decrypt(new byte[]{}, 202);

    private ActionReceiverRegistry(Context context) {
        // The application context is kept so the receiver registration is not tied to the lifetime
        // of an activity or service passed in.
        Context appCtx = context.getApplicationContext();
        TaskExecutor.submit(new RegisterReceiverTask(this, appCtx));
    }

    public static void initialize(Context context) {
        // Only the first call creates the instance; later calls do nothing, even with a different
        // context.
        if (instance == null) {
            instance = new ActionReceiverRegistry(context);
        }
    }

    public static void register(Context appCtx) {
        registerReceiver(appCtx);
    }

    private static void registerReceiver(Context appCtx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 6));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 31));
        appCtx.registerReceiver(receiver, filter);
    }
}
