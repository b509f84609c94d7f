// Stand-in for the ad SDK's main-thread helper of this package (not in the tree) (com.qq.ads.comm.plugin.util.ThreadUtil): posts to the main looper.
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
