/*
 * Repeats the cached-event upload on the main thread. start posts the tick after one interval, and
 * each tick uploads and then re-posts itself, reading the interval again each time. cancel clears
 * the flag and removes any pending tick. start needs no matching cancel beforehand, since a repeat
 * call is ignored while running.
 */
package app.config.remote;

import android.os.Handler;
import android.os.Looper;

import analytics.storage.EventCache;
import app.config.store.ConfigStore;

/**
 * Uploads the cached events every upload interval (seconds, from ConfigStore) until cancelled.
 */
public class TaskScheduler {
    public static TaskScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops a second start from posting a second chain, and makes an already dispatched tick
     * return without uploading after cancel.
     */
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            EventCache.getInstance().uploadCachedEvents();
            // The interval is in seconds and is multiplied in long arithmetic, so 30 becomes a
            // 30000 ms delay.
            handler.postDelayed(this, ConfigStore.getInstance().getUploadInterval() * 1000L);
        }
    };

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, ConfigStore.getInstance().getUploadInterval() * 1000L);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
