// Stand-in for the ad SDK's preload manager (com.qq.e.comm.plugin.preload.PreloadManager): preloads nothing.
package com.qq.e.comm.plugin.preload;

public final class PreloadManager {
    public static void init() {
    }
}
