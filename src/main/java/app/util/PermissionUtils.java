/*
 * Static helpers for Android permissions: whether the manifest declares one, whether it is granted
 * now, and asking the user for some. The grant check switches at Marshmallow between the
 * package-manager check and the runtime check, and hasPermissions runs that check over a list.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasManifestPermission(Context context, String permission) {
        try {
            PackageInfo info =
                context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            for (String manifestPermission : info.requestedPermissions) {
                // Matching is by substring, so passing CAMERA also matches
                // android.permission.CAMERA.
                if (manifestPermission.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Before Marshmallow, permissions are granted at install time, so the package manager's
        // answer is final.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final String packageName = context.getPackageName();
            return context.getPackageManager()
                    .checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Every request made here reaches onRequestPermissionsResult with the fixed
                // request code 1; any exception is swallowed and nothing is requested.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception e) {
            }
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
