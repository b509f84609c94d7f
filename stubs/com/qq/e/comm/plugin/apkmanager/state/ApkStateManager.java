// Stand-in for the ad SDK's apk state manager (com.qq.e.comm.plugin.apkmanager.state.ApkStateManager): asks the PackageManager whether a package is installed (1) or not (0).
package com.qq.e.comm.plugin.apkmanager.state;

import android.content.Context;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;

public final class ApkStateManager {
    private static final ApkStateManager INSTANCE = new ApkStateManager();

    public static ApkStateManager getInstance() {
        return INSTANCE;
    }

    public int getInstallState(Context context, String packageName) {
        return context != null && packageName != null && AppInfoHelper.isInstalled(context, packageName) ? 1 : 0;
    }
}
