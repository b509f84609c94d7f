// Stand-in for the ad SDK's logger of this package (not in the tree): logs nothing.
package com.qq.ads.comm.plugin.util;

public final class LogUtils {
    public static void log(Object... args) {
    }
}
