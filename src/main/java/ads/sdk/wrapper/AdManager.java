/*
 * Holds the SDK's process-wide state in one lazily created instance fed by the host's application
 * and activity lifecycle calls. The application hooks store the application and a context. init
 * then marks the manager initialized, loads the remote config from that context and, if one came
 * back, tells the state listeners registered so far. Activity create and resume record the
 * activity in two weak references, and pause clears only the current one. An application hook must
 * run before init: with no context the config stays unloaded and no listener is told.
 */
package ads.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ads.config.RemoteConfig;
import app.ads.sdk.wrapper.core.AnimationsRoot;
import app.log.sink.LogRouter;

/**
 * The SDK's shared state: the application, the activity in front and the last one seen, the config and its listeners.
 */
public class AdManager {
    /**
     * Volatile so the double-checked locking in getDefault never hands another thread a half-built
     * manager.
     */
    public static volatile AdManager instance;

    public Application application;
    public Context context;
    public WeakReference<Activity> currentActivity;
    /**
     * Survives pause, unlike currentActivity, so callers still reach the most recent activity
     * while none is in front.
     */
    public WeakReference<Activity> lastActivity;
    public RemoteConfig config;
    public String bannerConfig;
    public boolean initialized;
    public boolean loggingEnabled;
    public boolean canShowAd;
    public final List<AdStateListener> listeners = new ArrayList<>();
    public final List<StatusListener> statusListeners = new ArrayList<>();

    public static AdManager getDefault() {
        if (instance == null) {
            synchronized (AdManager.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // manager.
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public static AdManager getInstance() {
        return getDefault();
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        context = base;
    }

    public void applicationOnCreate(Application app) {
        application = app;
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
    }

    // Loads the config; listeners hear CONFIG_READY once one is there.
    public void init() {
        initialized = true;
        if (context != null) {
            config = RemoteConfig.load(context);
        }
        // With no context or no loaded config, init still sets initialized but sends no
        // CONFIG_READY. A listener added after init hears nothing, since only init sends it.
        if (isReady()) {
            // Loops over a copy so a listener that registers another during the callback does not
            // break the iteration.
            for (AdStateListener listener : new ArrayList<>(listeners)) {
                listener.onStateChanged(ConfigEvent.CONFIG_READY, AnimationsRoot.READY);
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return initialized && config != null;
    }

    public void activityOnCreate(Activity activity) {
        setCurrentActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setCurrentActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        // Compared by identity, so a pause from any activity other than the front one leaves it in
        // place.
        if (getActivity() == activity) {
            currentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        lastActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public Activity getLastActivity() {
        return lastActivity != null ? lastActivity.get() : null;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application != null ? application : context;
    }

    public Context getAppKey() {
        return getContext();
    }

    public RemoteConfig getConfig() {
        return config;
    }

    public String getBannerConfig() {
        return bannerConfig;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        LogRouter.getInstance().setLogcatEnabled(enabled);
    }

    public void setCanShowAd(boolean canShow) {
        canShowAd = canShow;
        for (StatusListener listener : new ArrayList<>(statusListeners)) {
            listener.onStatus(canShow ? 1 : 0);
        }
    }

    public void addListener(AdStateListener listener) {
        listeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public interface AdStateListener {
        void onStateChanged(ConfigEvent event, AnimationsRoot state);
    }

    public interface StatusListener {
        void onStatus(int status);
    }
}
