// Stand-in for the ad SDK's stat manager (com.qq.e.comm.plugin.stat.StatManager): sends nothing.
package com.qq.e.comm.plugin.stat;

public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
