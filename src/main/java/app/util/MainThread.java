/*
 * Runs work on the Android main thread: runOnMainThread executes at once when the caller is
 * already there and otherwise queues it, while post always queues it for later.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
