/*
 * Creates two shared executors once, when the class loads: a bounded worker pool for general tasks
 * and a single low-priority thread for scheduled tasks.
 */
package app.ads.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ScheduledExecutorService scheduler;
    public static final ExecutorService workerPool;

    static {
        int cpu = Runtime.getRuntime().availableProcessors();
        // At least 4 even on small devices; with 8 cores the pool gets 9 core and 17 maximum
        // threads.
        int poolSize = Math.max(4, cpu);
        int corePool = poolSize + 1;
        int maxPool = (poolSize * 2) + 1;
        ThreadFactory factoryPrinciple = new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable, Base64DecryptUtils.decrypt(new byte[]{}, 156) + threadNumber.getAndIncrement());
                // Priority 7 is above the default of 5.
                t.setPriority(7);
                return t;
            }
        };
        // Threads above the core count start only once the 256-slot queue is full, and idle extras
        // exit after one second. When the queue and all threads are busy, DiscardPolicy drops the
        // task without an exception.
        workerPool = new ThreadPoolExecutor(corePool, maxPool, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(256), factoryPrinciple, new ThreadPoolExecutor.DiscardPolicy());
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable, Base64DecryptUtils.decrypt(new byte[]{}, 229));
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            }
        });
    }

}
