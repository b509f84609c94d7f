// Stand-in for the ad SDK's title bar holder (com.qq.e.comm.plugin.titlebar.TitleBarHolder): no activity has the SDK title bar.
package com.qq.e.comm.plugin.titlebar;

import android.content.Context;

public final class TitleBarHolder {
    public static TitleBarHolder from(Context context) {
        return null;
    }

    public TitleBarController getController() {
        return null;
    }
}
