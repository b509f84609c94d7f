package app.ads.sdk.core.internal.lifecycle;

import android.app.Activity;

import ads.sdk.wrapper.AdManager;

/**
 * The activity an ad is shown over, as the SDK's shared state ({@link AdManager}) knows it.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return AdManager.getDefault().getActivity();
    }
}
