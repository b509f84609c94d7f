/*
 * Static helpers that read facts about the running app through its Context: APK size, the
 * debuggable and system flags, whether a built-in intent resolves to an activity of this package,
 * and whether the context's package is the one the SDK context records. Only the debuggable flag
 * is cached in shared state, and no call order is needed.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;

public class AppUtil {
    /**
     * Cached result of isDebuggable; null means it has not been computed yet or the last lookup
     * failed.
     */
    public static Boolean debuggable;

    /**
     * Returns the byte size of the installed APK file at sourceDir, or 0 when context is null, the
     * lookup throws, or the file is absent.
     */
    public static long getApkSize(Context context) {
        long length = 0;
        if (context != null) {
            try {
                ApplicationInfo info = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
                File file = new File(info.sourceDir);
                length = file.length();
            } catch (Exception e) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 93) + e.getMessage(),
                    new Object[0]);
            }
        }
        return length;
    }

    public static Boolean isDebuggable(Context context) {
        // Computed once per process; a failed lookup leaves the field null, so this returns null
        // and tries again on the next call.
        if (debuggable == null) {
            try {
                ApplicationInfo appinfo = context.getApplicationInfo();
                debuggable = Boolean.valueOf(((ApplicationInfo.FLAG_DEBUGGABLE
                    & appinfo.flags) != 0));
            } catch (Exception e) {

            }
        }
        return debuggable;
    }

    /**
     * 判断下方 Intent 解析到的 Activity 是否属于本应用
     */
    public static boolean resolvesToSelf(Context context) {
        boolean resolvesToSelf = false;
        if (context != null) {
            String packageName = context.getApplicationInfo().packageName;
            if (TextUtils.isEmpty(packageName)) {
                return resolvesToSelf;
            }
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 88));
            intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 203));
            // resolveActivity picks the single best match or returns null; the result counts only
            // if that activity's package equals ours.
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            resolvesToSelf = info != null && info.activityInfo != null
                && packageName.equals(info.activityInfo.packageName);
        }
        return resolvesToSelf;
    }

    public static boolean isHostPackage(Context context) {
        // TextUtils.equals also treats two null package names as equal.
        return TextUtils.equals(context.getApplicationContext().getPackageName(),
            SdkContext.getInstance().getAppInfo().getPackageName());
    }

    public static boolean isSystemApp(Context context) {
        // A null context yields false rather than throwing.
        return context != null && ((context.getApplicationInfo().flags
            & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
