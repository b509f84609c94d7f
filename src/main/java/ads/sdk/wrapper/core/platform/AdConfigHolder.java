package ads.sdk.wrapper.core.platform;

/**
 * The platform modules plugged into {@link ads.sdk.wrapper.SdkBootstrap}; each is told of the app and activity lifecycle.
 */
public final class AdConfigHolder {
    public static PlatformListener sdkListener;
    public static PlatformListener adListener;
    public static PlatformListener appListener;
    public static PlatformListener activityResultListener;
    public static PlatformListener containerListener;
    public static PlatformListener orderListener;
    public static PlatformListener reportListener;
    public static StartupCallback startupCallback;
}
