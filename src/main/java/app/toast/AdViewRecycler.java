/*
 * Detaches views from their parent and checks whether an activity can still take UI work.
 */
package app.toast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Takes ad views off the screen once they are done with.
 */
public class AdViewRecycler {

    public static void removeFromParent(View view) {
        // A null view, or one without a ViewGroup parent, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void recycle(View view) {
        removeFromParent(view);
    }

    public static boolean isActivityValid(Activity activity) {
        // False for a null, finishing or destroyed activity.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
