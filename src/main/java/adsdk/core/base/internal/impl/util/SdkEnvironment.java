package adsdk.core.base.internal.impl.util;

import app.ads.util.SdkContext;

/**
 * Whether the ad SDK runs in debug mode, and against the staging ad server.
 */
public class SdkEnvironment {
    public static boolean staging;

    public static boolean isDebug() {
        return SdkContext.isDebugOn();
    }

    public static boolean isStaging() {
        return staging;
    }
}
