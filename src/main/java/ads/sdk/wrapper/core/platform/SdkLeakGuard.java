/*
 * Registers one lifecycle callback with the application. When an activity is destroyed, it clears
 * whichever of AdManager's current and last activity references still point to it. All other
 * callbacks do nothing.
 */
package ads.sdk.wrapper.core.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.sdk.wrapper.AdManager;

/**
 * Drops the SDK's hold on an activity once it is destroyed.
 */
public final class SdkLeakGuard implements Application.ActivityLifecycleCallbacks {
    public static final SdkLeakGuard instance = new SdkLeakGuard();
    public boolean installed;

    public synchronized void install(Application application) {
        // The synchronized flag stops a second install from registering twice. A null application
        // returns without setting the flag, so a later call can still install.
        if (installed || application == null) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager manager = AdManager.getDefault();
        if (manager.getActivity() == activity) {
            manager.currentActivity = null;
        }
        // Checked apart from the current one, so an activity that is last but no longer in front
        // still loses its reference.
        if (manager.getLastActivity() == activity) {
            manager.lastActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
