package app.sdk;

import android.app.Application;

import ads.sdk.wrapper.ReportConfig;
import ads.sdk.wrapper.SdkBootstrap;

/**
 * Starts the SDK from the startup tasks.
 */
public final class SdkHelper {
    private static final SdkHelper instance = new SdkHelper();

    public static SdkHelper getInstance() {
        return instance;
    }

    public void initSdk(Application app) {
        SdkBootstrap.init7(app, new ReportConfig.Builder().build());
    }
}
