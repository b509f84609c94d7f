/*
 * Opens an installed app through its launch intent, returning true only when the package has a
 * launch intent and startActivity does not throw; anything else is logged or ignored and yields
 * false.
 */
package app.launcher;

import landing.util.AppLog;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {
    public static boolean launchApp(Context context, String pkgName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 139), e);
        }
        return false;
    }
}
