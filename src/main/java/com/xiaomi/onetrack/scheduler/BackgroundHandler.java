/*
 * Runs posted Runnables on one lazily started background HandlerThread that every caller shares.
 * post creates the thread and Handler on first use, then queues the task. Tasks run one at a time,
 * in the order they were posted.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class BackgroundHandler {

    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 205);

    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 126);

    // creates the handler thread on first use
    private static void ensureHandler() {
        // The first check skips locking once the handler exists.
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                // Two threads that both saw null are serialized here, and only the first creates
                // the thread.
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
