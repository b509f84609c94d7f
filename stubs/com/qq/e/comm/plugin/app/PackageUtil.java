// Stand-in for the ad SDK's package helper (com.qq.e.comm.plugin.app.PackageUtil): nothing is available.
package com.qq.e.comm.plugin.app;

import android.content.Context;

public final class PackageUtil {
    public static boolean isPackageAvailable(Context context) {
        return false;
    }
}
