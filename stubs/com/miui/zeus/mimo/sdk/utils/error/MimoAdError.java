// Stand-in for the ad SDK's error codes (com.miui.zeus.mimo.sdk.utils.error.MimoAdError): code and message pairs.
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "no ad");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "show failed");
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "render failed");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "no template");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String msg) {
        ERROR_CODE = code;
        ERROR_MSG = msg;
    }
}
