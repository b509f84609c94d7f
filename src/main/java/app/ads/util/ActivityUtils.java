package app.ads.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
