// Stand-in for the platform SDK's debug switch (outside code): never in debug.
package com.xiaomi.gamecenter.sdk.log;

public class DebugUtils {
    public static boolean isDebug() { return false; }
}
