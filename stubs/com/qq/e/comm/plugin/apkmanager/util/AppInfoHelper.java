// Stand-in for the ad SDK's installed-app check (com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper): asks the PackageManager.
package com.qq.e.comm.plugin.apkmanager.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoHelper {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
