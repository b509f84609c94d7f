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
    public static AbstractDownloadTask uuid;
    public static ExecutorService appContext;
    public static final int mainHandler = Runtime.getRuntime().availableProcessors();
    public static final int workHandler = mainHandler;
    public static final int debugOn = workHandler * 2;
    public static final BlockingQueue<Runnable> sdkDebug = new LinkedBlockingQueue<>(workHandler);

    // Names worker threads with a running number.
    public static final ThreadFactory enabled = new ThreadFactory() {
        public final AtomicInteger appContext = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable,
                    HexDecryptUtils.decrypt(new byte[]{}, 140)
                            + this.appContext.getAndIncrement());
        }
    };

    public static AbstractDownloadTask getInstance() {
        if (uuid == null) {
            uuid = new AbstractDownloadTask();
        }
        return uuid;
    }

    public AbstractDownloadTask() {
        workHandler();
    }

    public final void workHandler() {
        appContext = new ThreadPoolExecutor(workHandler, debugOn, 60L, TimeUnit.SECONDS, sdkDebug, enabled, new AdActionListener()) {
            @Override
            public void execute(Runnable runnable) {
                super.execute(runnable);
            }
        };
    }

    public void execute(Runnable runnable) {
        appContext.execute(runnable);
    }

    // Rejected tasks are only logged, not run.
    public static class AdActionListener implements RejectedExecutionHandler {
        public AdActionListener() {
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 10));
        }
    }
}
