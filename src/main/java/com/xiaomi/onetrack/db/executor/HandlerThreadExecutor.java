/*
 * Runs posted Runnables one at a time, in post order, on a single background HandlerThread created
 * on first use and never stopped.
 */
package com.xiaomi.onetrack.db.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HandlerThreadExecutor {
    private static Handler handler = null;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 4);
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 79);

    public static void execute(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

    /**
     * The second null check inside the class lock keeps two racing first callers from starting two
     * threads.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (HandlerThreadExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    // The thread must be started before getLooper, which blocks until that
                    // thread's looper exists.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }
}
