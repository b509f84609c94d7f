/*
 * Saves and restores the chrome around a Context: a BarHost's bar, an Activity's action bar and
 * the window's fullscreen flag. getFullScreenFlags packs the current state into an int, and
 * enterFullScreen hides all three. applyFullScreenFlags takes such an int back, so a caller reads
 * the flags before entering fullscreen and applies them to undo it. getActivity unwraps
 * ContextWrapper chains to reach the Activity. The two check methods probe for a class by name and
 * for the API level.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.bar.BarController;
import com.qq.e.comm.plugin.bar.BarHost;

public class FullScreenUtil {

    // Flag bits: 1/2 action bar shown/hidden, 4/8 bar shown/hidden, 16/32 window not fullscreen/fullscreen
    @TargetApi(11)
    public static int getFullScreenFlags(Context context) {
        int i = 0;
        BarHost host = BarHost.from(context);
        if (host != null) {
            // A host without a controller counts as hidden (8), because isBarShowing returns false
            // then.
            i = (isBarShowing(host) ? 4 : 8) | 0;
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                i = (actionBar.isShowing() ? 1 : 2) | i;
            }
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (attributes != null) {
                // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Example: action bar showing,
                // bar hidden and window fullscreen give 1|8|32 = 41.
                if ((attributes.flags & 1024) > 0) {
                    i |= 32;
                } else {
                    i |= 16;
                }
            }
        }
        return i;
    }

    /**
     * When both bits of a pair are set, one of them wins: shown (4) over hidden (8) for the bar,
     * hidden (2) over shown (1) for the action bar, and not-fullscreen (16) over fullscreen (32).
     * A pair with neither bit set leaves that part unchanged. Passing 41 hides the bar, shows the
     * action bar and adds FLAG_FULLSCREEN.
     */
    @TargetApi(11)
    public static void applyFullScreenFlags(Context context, int i) {
        BarHost host = BarHost.from(context);
        if (host != null) {
            if ((i & 4) > 0) {
                applyBarState(host, true);
            } else if ((i & 8) > 0) {
                applyBarState(host, false);
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if ((i & 2) > 0) {
                    actionBar.hide();
                } else if ((i & 1) > 0) {
                    actionBar.show();
                }
            }
            if ((i & 16) > 0) {
                activity.getWindow().clearFlags(1024);
            } else if ((i & 32) > 0) {
                activity.getWindow().addFlags(1024);
            }
        }
    }

    /**
     * Calls setAnimated(false) before toggling; a host with no controller is left alone.
     */
    public static void applyBarState(BarHost host, boolean z) {
        BarController controller = host.getController();
        if (controller != null) {
            controller.setAnimated(false);
            if (z) {
                controller.show();
            } else {
                controller.hide();
            }
        }
    }

    /**
     * API 14 is Android 4.0 (Ice Cream Sandwich).
     */
    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isBarShowing(BarHost host) {
        BarController controller = host.getController();
        return controller != null ? controller.isShowing() : false;
    }

    /**
     * Records no prior state, so call getFullScreenFlags first if the layout must be restored.
     * setFlags with mask 1024 changes only the fullscreen bit.
     */
    @TargetApi(11)
    public static void enterFullScreen(Context context) {
        BarHost host = BarHost.from(context);
        if (host != null) {
            applyBarState(host, false);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            activity.getWindow().setFlags(1024, 1024);
        }
    }

    /**
     * True only when the named class loads and the API level is at least 14. Class.forName also
     * initializes that class.
     */
    public static boolean checkActionBarSupport() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 185));
            return Build.VERSION.SDK_INT >= 14;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Recurses through getBaseContext until it reaches an Activity or a context that is not a
     * wrapper, such as an application context, which yields null.
     */
    public static Activity getActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    /**
     * Same probe as checkActionBarSupport, with a different class name.
     */
    public static boolean checkWindowSupport() {
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            return Build.VERSION.SDK_INT >= 14;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
