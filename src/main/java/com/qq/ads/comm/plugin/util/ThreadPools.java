/*
 * Holds process-wide executors that are created when the class loads, each with a factory that
 * gives all of its threads one fixed name. The cached pool creates threads on demand and reuses
 * idle ones, while both single-thread executors run their tasks one at a time in submission order.
 * The two default fields refer to the same cached and scheduled instances rather than to new
 * pools.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 147));
        }
    });
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 157));
        }
    });
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 44));
        }
    });

    public static final ExecutorService defaultExecutor = cachedExecutor;
    public static final ScheduledExecutorService defaultScheduled = scheduledExecutor;
}
