/*
 * Runs a task at once on the main thread and otherwise hands it to TaskScheduler.post.
 */
package app.sdk.device.info.util;

import android.os.Looper;

public class ContextResultCallback {
    public static void runOnMainThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            TaskScheduler.post(runnable);
        }
    }
}
