/*
 * Sets a view's click listener and does nothing when the view is null.
 */
package app.ads.sdk.support.lib.click;

import android.view.View;

public class ClickUtils {

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
