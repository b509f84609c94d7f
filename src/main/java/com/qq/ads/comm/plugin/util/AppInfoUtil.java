/*
 * Answers standalone questions about the running app from the package manager and ApplicationInfo:
 * APK size, the debuggable and system flags, whether this app is the one resolved for a fixed
 * launcher intent, and whether the context belongs to the host package recorded in SdkContext.
 * Only the debuggable answer is cached, in a shared static field.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;

public class AppInfoUtil {
	/**
	 * 应用包含的资源大小
	 * 
	 * @param context
	 * @return app大小，小于等于0表示获取失败
	 */
	public static long getApkSize(Context context) {
		if (null == context) {
			return 0;
		}

		try {
			// The size is the length of the file at the application's sourceDir. Any exception,
			// such as an unknown package, is logged and 0 is returned.
			String sourceDir = context.getApplicationContext()
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0).sourceDir;
			File aPkgFile = new File(sourceDir);
			return aPkgFile.length();
		} catch (Exception e) {
			LogUtil.log(Base64DecryptUtils.decrypt(new byte[] {}, 74)
					+ e.getMessage());
		}
		return 0;
	}
	
	/**
	 * Cache for isDebuggable. It stays null until a read succeeds, and after that later calls
	 * reuse it without reading the context.
	 */
	public static Boolean debuggable = null;

	public static Boolean isDebuggable(Context c) {
		if (debuggable == null) {
			try {
				// Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. If the read throws, the field
				// stays null, null is returned and the next call tries again.
				debuggable = ((c.getApplicationInfo().flags & 2) != 0) ? Boolean.TRUE
						: Boolean.FALSE;
			} catch (Exception e) {
			}
		}
		return debuggable;
	}
	
	public static boolean isDefaultLauncher(Context context) {
        boolean isDefaultLauncher = false;
        // The do/while(false) lets each failed check break straight to the single return with
        // false.
        do {
            if (context == null) {
                break;
            }
            String packagename = context.getApplicationInfo().packageName;
            if (TextUtils.isEmpty(packagename)) {
                break;
            }

            Intent localIntent = new Intent(HexDecryptUtils.decrypt(new byte[] {}, 136));
            localIntent.addCategory(Base64DecryptUtils.decrypt(new byte[] {}, 153));
            ResolveInfo localResolveInfo = context.getPackageManager().resolveActivity(localIntent, 0);
            if (localResolveInfo == null) {
                break;
            }
            ActivityInfo activityInfo = localResolveInfo.activityInfo;
            if (activityInfo == null) {
                break;
            }
            // The result is true only when the resolved activity's package equals this app's
            // package name.
            isDefaultLauncher = packagename.equals(activityInfo.packageName);
        } while (false);
        return isDefaultLauncher;
    }

    public static boolean isSystemApp(Context context) {
        if (context != null) {
            // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM.
            return (context.getApplicationInfo().flags & 1) != 0;
        }
        return false;
    }

    public static boolean isHostPackage(Context context) {
        // Unlike the other methods here, this one has no null check, so the context must be
        // non-null.
        return TextUtils.equals(context.getApplicationContext().getPackageName(), SdkContext.getInstance().getAppInfo().getPackageName());
    }

}
