/*
 * Tasks run one at a time, in the order they were submitted, on a single daemon thread named
 * onetrack-task that does not keep the JVM alive.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the pipeline's short tasks. */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "onetrack-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void submit(Runnable task) {
        EXECUTOR.submit(task);
    }
}
