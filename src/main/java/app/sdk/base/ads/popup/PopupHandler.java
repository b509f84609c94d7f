/*
 * Reports the fully qualified class name of the activity AdManager currently holds, through one
 * shared instance.
 */
package app.sdk.base.ads.popup;

import ads.sdk.wrapper.AdManager;

/** Tells which activity is in front. */
public class PopupHandler {
    private static final PopupHandler instance = new PopupHandler();

    public static PopupHandler getInstance() {
        return instance;
    }

    public String getCurrentActivityName() {
        // Empty string, not null, when AdManager holds no activity.
        return AdManager.getDefault().getActivity() == null ? "" : AdManager.getDefault().getActivity().getClass().getName();
    }
}
