/*
 * Holds process-wide SDK state in static fields: the application context, an install id, debug,
 * log and ad switches, and main and worker handlers. init must run before getApplication,
 * getContext or getWorkerHandler, otherwise checkInit throws IllegalStateException. The debug and
 * log setters also pass the new value on to logging, broadcasts and the landing page SDK.
 */
package app.ads.util;

import app.startup.AdSessionManager;
import app.analytics.BroadcastSender;
import app.reflect.DeviceInfo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import java.util.UUID;

public final class SdkContext {
    public static Context appContext;
    public static String installId;
    public static boolean debugOn;
    public static boolean logEnabled;
    public static boolean adEnabled = true;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workerHandler;

    public static void init(Context context) {
        // Only the first stored context is kept; later calls with another context leave it
        // unchanged.
        if (SdkContext.appContext == null) {
            if(context instanceof Application) {
                SdkContext.appContext = context;
            } else {
                SdkContext.appContext = DeviceInfo.getApplicationContext(context);
            }
        }
        // Generated only when empty, so repeated init calls keep the same id.
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
        }
        // Runs on every init call, not just the first, whenever the stored context is an
        // Application.
        if (appContext instanceof Application) {
            AdSessionManager.initAll((Application) appContext);
        }
    }

    public static Application getApplication() {
        checkInit();
        Context context = appContext;
        // checkInit ensures context is non-null here; a non-Application context is replaced by its
        // application context before the cast.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        return (Application) context;

    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebug(boolean debugOn) {
        SdkContext.debugOn = debugOn;
        LogUtils.setDebugEnabled(debugOn);

        BroadcastSender.sendStateBroadcast(debugOn);
        LandingPageSDK.setDebugOn(debugOn);
    }

    public static String getInstallId() {
        return installId;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        SdkContext.logEnabled = logEnabled;
        BroadcastSender.sendModeBroadcast(logEnabled);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setAdEnabled(boolean adEnabled) {
        SdkContext.adEnabled = adEnabled;
    }

    public static Handler getWorkerHandler() {
        checkInit();
        // Double-checked creation starts the handler thread once; getLooper waits until that
        // thread has prepared its looper.
        if (workerHandler == null) {
            synchronized (SdkContext.class) {
                if (workerHandler == null) {
                    // The thread name joins a fixed prefix with the package name, which needs
                    // appContext to be set.
                    HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 251) + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    workerHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static Context getContext() {
        checkInit();
        return appContext;
    }

    public static void checkInit() {
        if(appContext == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 71));
        }
    }
}
