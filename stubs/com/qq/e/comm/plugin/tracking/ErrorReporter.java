// Stand-in for the ad SDK's error reporter (com.qq.e.comm.plugin.tracking.ErrorReporter): sends nothing.
package com.qq.e.comm.plugin.tracking;

public final class ErrorReporter {
    public static void reportFailure(Object... args) {
    }
}
