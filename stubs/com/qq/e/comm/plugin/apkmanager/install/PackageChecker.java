// Stand-in for the ad SDK's installed-package check (com.qq.e.comm.plugin.apkmanager.install.PackageChecker): asks the PackageManager.
package com.qq.e.comm.plugin.apkmanager.install;

import android.content.Context;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;

public final class PackageChecker {
    public static boolean isInstalled(Context context, String packageName) {
        return context != null && packageName != null && AppInfoHelper.isInstalled(context, packageName);
    }
}
