/*
 * A Runnable that calls ActionReceiverRegistry.register with the context it was built with, on
 * whatever thread runs it.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

/** Registers the action receiver off the caller's thread. */
public class RegisterReceiverTask implements Runnable {
    public final ActionReceiverRegistry registry;
    public final Context context;

    public RegisterReceiverTask(ActionReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ActionReceiverRegistry.register(context);
    }
}
