package app.sdk.core;

import java.util.concurrent.ScheduledFuture;

/** Counts the seconds the game is played while it runs on its schedule. */
public class ForegroundWatcher implements Runnable {
    public ScheduledFuture<?> future;
    public volatile long seconds;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void cancel(boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        seconds++;
    }
}
