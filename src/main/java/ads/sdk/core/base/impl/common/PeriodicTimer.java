package ads.sdk.core.base.impl.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay and then once each period, until stopped.
 */
public class PeriodicTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick;

    public void start(long delayMs, final long periodMs, final Runnable task) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (tick == this) {
                    handler.postDelayed(this, periodMs);
                }
            }
        };
        handler.postDelayed(tick, delayMs);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
