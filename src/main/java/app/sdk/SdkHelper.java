package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.sdk.wrapper.AdManager;

/**
 * The core startup task's SDK part: from the app's start on, AdManager knows the activity in front (the install
 * popups and dialogs look it up there), before the SDK itself is started.
 */
public final class SdkHelper implements Application.ActivityLifecycleCallbacks {
    private static final SdkHelper instance = new SdkHelper();

    public static SdkHelper getInstance() {
        return instance;
    }

    public void initSdk(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager.getDefault().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager.getDefault().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
