/*
 * Static helpers for finding the Activity behind a view and checking whether it is still usable.
 */
package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The activity must be non-null. A finishing or destroyed activity counts as invalid.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    // The activity the view was made in, or null.
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers through getBaseContext. A context that is not a wrapper
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
