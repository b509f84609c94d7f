/*
 * Lazily creates one background HandlerThread and posts runnables to its looper, so tasks posted
 * here run one at a time, in posting order, on that thread.
 */
package com.xiaomi.onetrack.cleanup.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class HandlerDispatcher {
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 2);
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    private static Handler handler;

    /**
     * Only the first caller creates and starts the thread; later calls see a non-null handler and
     * skip the lock.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (HandlerDispatcher.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        // The runnable runs later on the background thread, not on the caller's thread.
        handler.post(runnable);
    }

}
