/*
 * One shared executor with three pools: a two-thread fixed pool, a cached pool and a single-thread
 * pool. execute and executeDelayed wrap a Runnable in a Task that sleeps for the delay on a pool
 * thread, logs its start time and then runs it. executeTask always sends to the cached pool.
 * executeOnQueue maps queues 1, 2 and 3 to the single, cached and fixed pools.
 */
package app.task2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public static final class Holder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    //固定数量的线程池
    public ExecutorService fixedPool = null;
    //可变数量的线程池
    public ExecutorService cachedPool = null;
    //just only 1个线程的线程池
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        int nThreads = 2;
        fixedPool = Executors.newFixedThreadPool(nThreads);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(final Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    public void executeOnQueue(Task task, int queue) {
        ExecutorService pool;
        switch (queue) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            default:
                // Any other queue number drops the task without running it or reporting anything.
                return;
        }
        pool.execute(task);
    }

    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable == null) {
            return;
        }
        Task task = new Task() {
            @Override
            public void doWork() {
                try {
                    // The delay is spent asleep on the pool thread, so every delayed task holds a
                    // cached-pool thread for its whole wait. If the thread is interrupted, the
                    // exception is printed and the runnable runs early.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int begin = getStartTime();
                String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 128);
                String msg = decrypt + begin;
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{77}, 57), msg);
                runnable.run();
            }
        };
        // Start time is whole seconds, truncated toward zero and then narrowed to int by intValue;
        // for example, 3500 ms gives 3.
        Long time = System.currentTimeMillis() / 1000L;
        task.setStartTime(time.intValue());
        executeTask(task);
    }

    public void executeTask(Task task) {
        executeOnQueue(task, 2);
    }
}
