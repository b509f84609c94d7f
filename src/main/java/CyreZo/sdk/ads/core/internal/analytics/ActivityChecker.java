/*
 * Plain holder of eight public int fields with no methods, each starting at zero.
 */
package CyreZo.sdk.ads.core.internal.analytics;

public class ActivityChecker {
    public int mainHandler;
    public int retryCount;
    public int sdkDebug;
    public int uuid;
    public int workHandler;
    public int debugOn;
    public int appContext;
    public int enabled;
}
