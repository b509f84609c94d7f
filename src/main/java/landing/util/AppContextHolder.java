/*
 * Holds shared app-wide state in public static fields: the application context, a main-looper
 * handler, an optional worker handler, a weak reference to the top activity, and configuration
 * flags. getAppContext throws IllegalStateException until appContext has been assigned.
 */
package landing.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.ref.WeakReference;

public final class AppContextHolder {

    public static Context appContext;

    /**
     * 主线程 Handler
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler worker;

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }

        throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 18));
    }

    public static WeakReference<Activity> topActivity;

    public static boolean infoReady = false;
    public static String clientConfig;
}
