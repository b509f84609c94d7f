/*
 * Provides the same single background-thread queue as HandlerWorker, but writes a debug log with
 * the calling thread's id on each post and when the thread is created. initHandler is public, so
 * callers can start the thread before the first post. post still calls it, so no call order is
 * required.
 */
package com.xiaomi.onetrack.storage2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingHandlerWorker {
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 68);
    private static Handler handler;
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 16);

    public static void initHandler() {
        if(handler == null) {
            synchronized (LoggingHandlerWorker.class) {
                if(handler == null) {
                    // This log is written only on the branch that creates the thread, so it
                    // records which caller's thread triggered the creation.
                    Log.d(HexDecryptUtils.decrypt(new byte[]{}, 171),
                            HexDecryptUtils.decrypt(new byte[]{}, 227) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * The logged id belongs to the posting thread, not the worker, because the log is written
     * before the runnable is queued.
     */
    public static void post(Runnable runnable) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                HexDecryptUtils.decrypt(new byte[]{}, 64) + Thread.currentThread().getId());
        initHandler();
        handler.post(runnable);
    }
}
