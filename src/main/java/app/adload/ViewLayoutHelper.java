/*
 * Logs a view's width once, at the first global layout after the call, then removes its own
 * listener so later layouts log nothing.
 */
package app.adload;

import android.view.View;
import android.view.ViewTreeObserver;

import app.util.LogUtils;

/** Follows a creative's width once it is laid out. */
public class ViewLayoutHelper {
    public static void trackViewWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtils.info("ViewLayoutHelper", "creative width " + view.getWidth());
            }
        });
    }
}
