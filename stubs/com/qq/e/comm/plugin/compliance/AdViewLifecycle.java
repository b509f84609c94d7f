// Stand-in for the ad SDK's ad view lifecycle (com.qq.e.comm.plugin.compliance.AdViewLifecycle).
package com.qq.e.comm.plugin.compliance;

public final class AdViewLifecycle {
    public interface Callback {
    }
}
