// Stand-in for the ad SDK's apk manager (com.qq.e.comm.plugin.apkmanager.ApkManager): asks the PackageManager whether a package is installed (1) or not (0).
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;

public final class ApkManager {
    private static final ApkManager INSTANCE = new ApkManager();

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public int getInstallState(String packageName) {
        Context context = com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext();
        return context != null && packageName != null && AppInfoHelper.isInstalled(context, packageName) ? 1 : 0;
    }
}
