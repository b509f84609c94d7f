/*
 * Holds process-wide static state: the application context, an enabled flag, a per-process random
 * id, debug flags, and main and background handlers. init must run first, because getAppContext,
 * getApplication and getWorkHandler go through checkContext, which throws IllegalStateException
 * while no context is stored. The debug setters pass each flag on to the other debug
 * configurations so they stay in step.
 */
package ads.core.core.core.core.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import java.util.UUID;

import ads.core.core.core.core.utils.core.AndroidUtils;

public final class AppContextHolder {

    public static Context appContext;
    public static boolean enabled = true;
    /**
     * Created when the class loads and bound to the main looper, so it can be used before init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workHandler;
    public static String uuid;
    public static boolean debugOn;
    public static boolean sdkDebug;

    public static Context getAppContext() {
        checkContext();
        return appContext;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    // 懒加载后台线程的Handler, 线程名以包名结尾
    public static Handler getWorkHandler() {
        checkContext();
        if (workHandler == null) {
            synchronized (AppContextHolder.class) {
                // Checked again under the class lock so that two callers arriving together do not
                // each start a thread.
                if (workHandler == null) {
                    // The thread name ends with the host package name.
                    HandlerThread workThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 0xBB) + appContext.getPackageName());
                    if (!workThread.isAlive()) {
                        workThread.start();
                    }
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is bound to a live queue.
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static boolean isSdkDebug() {
        return sdkDebug;
    }

    public static void setSdkDebug(boolean sdkDebug) {
        AppContextHolder.sdkDebug = sdkDebug;
        ads.core.core.core.core.utils.support.SdkDebugConfig.setSdkDebugMode(sdkDebug);
    }

    public static String getUuid() {
        return uuid;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setDebugOn(boolean debugOn) {
        AppContextHolder.debugOn = debugOn;
        DebugSettings.setDebugOn(debugOn);
        ads.core.core.core.core.utils.support.SdkDebugConfig.setDebugMode(debugOn);
        LandingPageSDK.setDebugOn(debugOn);
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static Application getApplication() {
        checkContext();
        Context context;
        if (appContext instanceof Application) {
            context = appContext;
        } else {
            // A wrapped context is swapped for its application context, and the cast assumes that
            // context is an Application.
            context = appContext.getApplicationContext();
        }
        return (Application) context;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void checkContext() {
        if (appContext == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 0x78));
        }
    }

    // 只保存第一次传入的Context, 是Application时再做初始化
    public static void init(Context context) {
        // Only the first call stores a context, and later calls leave it unchanged.
        if (appContext == null) {
            appContext = context instanceof Application ? context : AndroidUtils.wrapContext(context);
        }
        // The id is generated once per process and reused after that.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // Runs on every init call whose stored context is an Application, so repeated init calls
        // repeat this setup.
        if (appContext instanceof Application) {
            ads.core.core.core.core.support.AppInitializer.init((Application) appContext);
        }
    }

}
