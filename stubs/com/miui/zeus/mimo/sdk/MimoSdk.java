// Stand-in for the ad SDK's entry (com.miui.zeus.mimo.sdk.MimoSdk): keeps the debug flag.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
