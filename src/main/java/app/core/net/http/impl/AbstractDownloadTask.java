/*
 * Runs submitted work on one shared thread pool sized from the processor count, reached through a
 * lazily created singleton. Creating the instance builds the executor into a static field, and
 * execute hands each task to it. Worker threads get names ending in a running number, and tasks
 * the pool cannot take go to a handler that only logs them.
 */
package app.core.net.http.impl;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.LogUtils;

public class AbstractDownloadTask {
    public static AbstractDownloadTask instance;
    public static ExecutorService executor;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int corePoolSize = cpuCount;
    public static final int maxPoolSize = corePoolSize * 2;
    /**
     * Capacity equals corePoolSize, so with 4 processors tasks 1-4 start core threads, 5-8 wait
     * here, 9-12 start extra threads up to 8, and a 13th arriving while all are busy is rejected.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(corePoolSize);

    // Names worker threads with a running number.
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1, so the first thread's name ends in 1 and the next in 2.
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable,
                    HexDecryptUtils.decrypt(new byte[]{}, 140)
                            + this.threadCount.getAndIncrement());
        }
    };

    public static AbstractDownloadTask getInstance() {
        if (instance == null) {
            instance = new AbstractDownloadTask();
        }
        return instance;
    }

    public AbstractDownloadTask() {
        initExecutor();
    }

    public final void initExecutor() {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, workQueue, threadFactory, new AdActionListener()) {
            @Override
            public void execute(Runnable runnable) {
                super.execute(runnable);
            }
        };
    }

    /**
     * The static executor is set only by initExecutor, so an instance must be created before this
     * is called.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    // Rejected tasks are only logged, not run.
    public static class AdActionListener implements RejectedExecutionHandler {
        public AdActionListener() {
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // Since this handler doesn't throw, execute returns normally to its caller even when
            // the task is dropped.
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 10));
        }
    }
}
