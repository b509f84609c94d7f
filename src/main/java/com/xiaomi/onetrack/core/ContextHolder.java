/*
 * Keeps a process-wide context and app id set by init, and builds the version and user-agent
 * strings from them; the context getters return null until init runs.
 */
package com.xiaomi.onetrack.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** Holds the application context and the app facts the event pipeline sends along. */
public class ContextHolder {
    private static final int SDK_VERSION_CODE = 1;
    private static Context context;
    private static String appId = "";

    public static void init(Context ctx, String id) {
        // Stores the application context when there is one, and otherwise the context passed in.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id == null ? "" : id;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppVersion() {
        try {
            // Any failure, including a null context before init, gives an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getUserAgent() {
        // Joins model and OS release, then the package and app version, as model/release
        // package/version.
        return Build.MODEL + "/" + Build.VERSION.RELEASE + " " + (context == null ? "" : context.getPackageName()) + "/" + getAppVersion();
    }
}
