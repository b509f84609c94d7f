// Stand-in for the ad SDK's trace manager (com.qq.e.comm.plugin.trace.TraceManager): traces nothing.
package com.qq.e.comm.plugin.trace;

public final class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
