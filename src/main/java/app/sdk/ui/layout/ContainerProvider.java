/*
 * Looks up a FrameLayout by tag anywhere in the window of the activity AdManager currently holds,
 * through one shared instance.
 */
package app.sdk.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import ads.sdk.wrapper.AdManager;

/** Finds a frame in the front activity by its tag. */
public class ContainerProvider {
    private static final ContainerProvider instance = new ContainerProvider();

    public static ContainerProvider getInstance() {
        return instance;
    }

    public FrameLayout findContainer(String tag) {
        Activity activity = AdManager.getDefault().getActivity();
        if (activity == null) {
            return null;
        }
        // Searches the whole decor view, not just the content view; null when nothing carries the
        // tag or the tagged view is another kind of view.
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        return view instanceof FrameLayout ? (FrameLayout) view : null;
    }
}
