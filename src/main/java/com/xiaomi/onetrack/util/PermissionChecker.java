/*
 * Checks READ_PHONE_STATE for the caller or this app; the IMEI check also requires ContextHolder
 * to be initialised.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks before device identifiers are read. */
public class PermissionChecker {
    public static boolean isPhoneStateAllowed(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isImeiAllowed(Context context) {
        // Short-circuits, so no permission lookup happens before init.
        return !CommonUtil.isCallRestricted() && isPhoneStateAllowed(context);
    }
}
