// Stand-in for the ad SDK's network task priorities (com.qq.e.comm.plugin.net.NetworkTask).
package com.qq.e.comm.plugin.net;

public final class NetworkTask {
    public enum Priority {
        High, Low
    }
}
