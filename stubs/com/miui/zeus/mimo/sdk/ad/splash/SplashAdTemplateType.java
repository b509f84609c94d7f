// Stand-in for the ad SDK's splash layouts (com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType): the SDK's layout
// resources are not here, so the one kind has no layout (0).
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

public enum SplashAdTemplateType {
    DEFAULT;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return DEFAULT;
    }

    public int getLayoutId() {
        return 0;
    }
}
