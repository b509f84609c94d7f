/*
 * Reports whether the manifest marks the app debuggable, using AdManager's context. Before any
 * context is stored it answers false.
 */
package app.carrier;

import android.content.pm.ApplicationInfo;

import ads.sdk.wrapper.AdManager;

public class AppUtils {
    /** A debuggable build counts as a debug device. */
    public static boolean isDebugDevice() {
        if (AdManager.getDefault().getContext() == null) {
            return false;
        }
        return (AdManager.getDefault().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
