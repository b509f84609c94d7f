/*
 * Holds static state shared across the package: a Handler bound to the main Looper, the
 * application Context, a weak Activity reference, a second Handler, a readiness flag and a URL
 * string.
 */
package app.landing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public final class AppGlobals {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context appContext;

    public static WeakReference<Activity> activityRef;

    /**
     * Returns appContext only after it has been set; until then it throws IllegalStateException,
     * so callers get either a non-null Context or an exception.
     */
    public static Context requireContext() {
        if (appContext == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 24));
        }

        return appContext;
    }

    public static Handler workHandler;

    public static boolean isReady;

    public static String lastUrl;

}
