/*
 * A Runnable for a repeating schedule that invokes its callback on the first run after one is set
 * and then cancels its own future; later runs or a forced stop only cancel.
 */
package app.sdk.core;

import java.util.concurrent.ScheduledFuture;

/** Polled on a schedule: calls its callback once, then stops; a forced stop ends it without calling. */
public class PollTask implements Runnable {
    public TaskCallback callback;
    public ScheduledFuture<?> future;
    /**
     * Volatile so a stop set from another thread is seen by the next scheduled run.
     */
    public volatile boolean forceStop;
    public boolean done;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    @Override
    public void run() {
        // Cancelling with false lets a run already in progress finish.
        if (forceStop || done) {
            if (future != null) {
                future.cancel(false);
            }
            return;
        }
        // Runs before a callback is set do nothing and keep the schedule going.
        if (callback != null) {
            // Set before the call so the callback fires at most once, even if it throws.
            done = true;
            callback.onFinish();
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
