/*
 * Runs posted Runnables on one shared background HandlerThread that is created on first use, and
 * writes debug logs along the way. Each post logs the calling thread's id, then makes sure the
 * handler exists, then queues the task. ensureHandler is public, so callers can also start the
 * thread early.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingHandler {

    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 89);

    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 60);

    public static void ensureHandler() {
        // multiple check for the sake of multi-thread safety
        if (handler == null) {
            synchronized (LoggingHandler.class) {
                // Rechecked under the lock so only one of several racing threads creates the
                // HandlerThread.
                if (handler == null) {
                    // Logs the id of the thread that ends up creating the handler.
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 81) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // Logged before ensureHandler, so this runs for every post, including the one that creates
        // the thread.
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 227) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
