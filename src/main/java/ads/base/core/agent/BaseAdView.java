/*
 * Lets ad code bind a view with string arguments and reach its Activity.
 */
package ads.base.core.agent;

import android.app.Activity;
import android.view.View;

public interface BaseAdView {
    void bindView(View view, String args);

    Activity getActivity();
}
