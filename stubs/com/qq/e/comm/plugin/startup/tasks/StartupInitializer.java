// Stand-in for the ad SDK's startup tasks (com.qq.e.comm.plugin.startup.tasks.StartupInitializer): none.
package com.qq.e.comm.plugin.startup.tasks;

import android.content.Context;

public final class StartupInitializer {
    public static void run(Context context) {
    }
}
