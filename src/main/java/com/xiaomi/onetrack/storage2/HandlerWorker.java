/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread that is
 * created on the first post. initHandler checks, locks and then checks again, so concurrent first
 * posts start only one thread.
 */
package com.xiaomi.onetrack.storage2;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HandlerWorker {
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 102);
    private static Handler handler;
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 238);

    /**
     * The recheck inside the lock stops a caller that waited on the lock from starting a second
     * thread.
     */
    private static void initHandler() {
        if(handler == null) {
            synchronized (HandlerWorker.class) {
                if(handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // The looper is taken after start(), and getLooper blocks until the new thread
                    // has prepared it.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }
}
