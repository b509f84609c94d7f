// Stand-in for the ad landing-page SDK (com.miui.zeus.landingpage.sdk.LandingPageSDK): keeps the context and debug flag.
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

public class LandingPageSDK {
    private static Context context;
    private static boolean debugOn;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
