/*
 * Saves and restores three pieces of screen chrome as one int bitmask: an SDK title bar, the
 * activity's ActionBar, and the window's fullscreen flag. getActionBarState reads whichever parts
 * exist, and applyActionBarState replays such a mask onto a context later. A caller can therefore
 * save the state, change it (for instance with enterFullScreen), and then put it back. getActivity
 * walks ContextWrapper chains to find the hosting Activity. When no Activity is found, only the
 * title bar is read or changed.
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

public class ActionBarUtil {

    /**
     * Bits: 4/8 title bar shown/hidden, 1/2 action bar shown/hidden,
     * 16/32 not fullscreen/fullscreen.
     */
    @TargetApi(11)
    public static int getActionBarState(Context context) {
        boolean isFullScreen;
        int state = 0;
        com.qq.e.comm.plugin.titlebar.TitleBarHolder sdkBar = com.qq.e.comm.plugin.titlebar.TitleBarHolder.from(context);
        if (sdkBar != null) {
            boolean isBaseBarShown = isBarShowing(sdkBar);
            if (isBaseBarShown) {
                // The title bar bits are assigned rather than OR-ed because they are the first
                // bits set. For example, a shown title bar, a hidden ActionBar and a fullscreen
                // window give 4 | 2 | 32 = 38.
                state = 0 | 4;
            } else {
                state = 0 | 8;
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            // getActionBar returns null when the activity's theme has no action bar, and then
            // neither bit 1 nor bit 2 is set.
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                boolean isSDKActionBarShown = bar.isShowing();
                if (isSDKActionBarShown) {
                    state |= 1;
                } else {
                    state |= 2;
                }
            }
            android.view.WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
            if (wlp != null) {
                // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
                if ((wlp.flags & 1024) > 0) {
                    isFullScreen = true;
                } else {
                    isFullScreen = false;
                }
                if (isFullScreen) {
                    state |= 32;
                } else {
                    state |= 16;
                }
            }
        }
        // A part that was not found adds neither of its two bits, so a result of 0 means none of
        // the three parts was found.
        return state;
    }

    /**
     * Replays a mask built by getActionBarState. Each part's two bits are tested in a fixed order,
     * so when both are set, 4 wins over 8, 2 (hide) over 1 (show), and 16 (leave fullscreen) over
     * 32. A part with neither bit set is left alone, so state 0 changes nothing.
     */
    @TargetApi(11)
    public static void applyActionBarState(Context context, int state) {
        com.qq.e.comm.plugin.titlebar.TitleBarHolder sdkBar = com.qq.e.comm.plugin.titlebar.TitleBarHolder.from(context);
        boolean z;
        if (sdkBar != null) {
            if ((state & 4) > 0) {
                z = true;
                setBarVisible(sdkBar, z);
            } else if ((state & 8) > 0) {
                z = false;
                setBarVisible(sdkBar, z);
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                if ((state & 2) > 0) {
                    bar.hide();
                } else if ((state & 1) > 0) {
                    bar.show();
                }
            }
            if ((state & 16) > 0) {
                activity.getWindow().clearFlags(1024);
            } else if ((state & 32) > 0) {
                activity.getWindow().addFlags(1024);
            }
        }
    }

    /**
     * Turns off the controller's animation before showing or hiding. A holder whose controller is
     * null is ignored.
     */
    public static void setBarVisible(com.qq.e.comm.plugin.titlebar.TitleBarHolder sdkBar, boolean visible) {
        com.qq.e.comm.plugin.titlebar.TitleBarController controller = sdkBar.getController();
        if (controller != null) {
            controller.setAnimate(false);
            if (visible) {
                controller.show();
            } else {
                controller.hide();
            }
        }
    }

    /**
     * Returns true only when the class named by the decrypted string loads and the device runs API
     * 14 or later. A missing class gives false at any API level.
     */
    public static boolean isCompatible() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 59));
            return Build.VERSION.SDK_INT >= 14;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * Same check as isCompatible, but with a different decrypted class name.
     */
    public static boolean isSupported() {
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 199));
            return Build.VERSION.SDK_INT >= 14;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Hides the title bar and ActionBar and sets FLAG_FULLSCREEN without recording what was there
     * before. To undo it, call getActionBarState first and pass that mask to applyActionBarState
     * afterwards.
     */
    @TargetApi(11)
    public static void enterFullScreen(Context context) {
        com.qq.e.comm.plugin.titlebar.TitleBarHolder sdkBar = com.qq.e.comm.plugin.titlebar.TitleBarHolder.from(context);
        if (sdkBar != null) {
            setBarVisible(sdkBar, false);
        }
        Activity act = getActivity(context);
        if (act != null) {
            ActionBar actionBar = act.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            act.getWindow().setFlags(1024, 1024);
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears. It returns null for a
     * null context, for an application context (whose base is not an Activity), and for any other
     * non-wrapper context.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * A holder with no controller counts as hidden, so getActionBarState records bit 8 for it.
     */
    public static boolean isBarShowing(com.qq.e.comm.plugin.titlebar.TitleBarHolder sdkBar) {
        com.qq.e.comm.plugin.titlebar.TitleBarController controller = sdkBar.getController();
        if (controller == null) {
            return false;
        }
        return controller.isShowing();
    }
}
