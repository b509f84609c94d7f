// Stand-in for the ad SDK's network info holder of this package (not in the tree) (com.qq.ads.comm.plugin.util.NetworkInfoProvider): no network info is gathered.
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

public final class NetworkInfoProvider {
    private static volatile boolean running;

    public static void init(Context context) {
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    public static void refresh() {
    }

    public static Pair<String, String> getNetworkInfo() {
        return null;
    }
}
