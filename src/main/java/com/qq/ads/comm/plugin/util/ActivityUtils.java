/*
 * Finds the Activity behind a Context or View, checks whether an Activity is still usable, reads
 * one global device setting, and tries to move this app's task to the front. getActivityFromView
 * first unwraps the root view's Context through getActivityFromContext. If that yields nothing, it
 * searches the view tree with findActivityInGroup, which applies the same unwrapping to each
 * child's Context. bringAppToFront and isDeviceSettingEnabled read the PluginContext singleton, so
 * it must be set up before either is called.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import java.util.Iterator;
import java.util.List;

public class ActivityUtils {

    /**
     * Follows the chain of ContextWrapper base contexts until it reaches an Activity. A Context
     * that is not a ContextWrapper ends the walk with null, and so does a null argument, because
     * instanceof is false for null. Recursion depth equals the wrapping depth.
     */
    public static Activity getActivityFromContext(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return getActivityFromContext(((ContextWrapper) context).getBaseContext());
    }

    public static Activity getActivityFromView(View view) {
        Activity activity = null;
        if (view != null) {
            View rootView = view.getRootView();
            if (rootView != null) {
                Activity activityFromContext = getActivityFromContext(rootView.getContext());
                if (activityFromContext != null) {
                    activity = activityFromContext;
                } else if (rootView instanceof ViewGroup) {
                    activity = findActivityInGroup((ViewGroup) rootView);
                }
            }
        }
        return activity;
    }

    /**
     * Scans children in index order, and the first child whose Context unwraps to an Activity
     * wins. Once a child is a ViewGroup, the scan stops there and returns whatever the search of
     * that subtree returns, so later siblings are not examined after it.
     */
    public static Activity findActivityInGroup(ViewGroup viewGroup) {
        Activity activity = null;
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt != null) {
                    Activity activityFromContext = getActivityFromContext(childAt.getContext());
                    if (activityFromContext != null) {
                        return activityFromContext;
                    }
                    if (childAt instanceof ViewGroup) {
                        return findActivityInGroup((ViewGroup) childAt);
                    }
                }
            }
        }
        return activity;
    }

    @SuppressLint({"MissingPermission"})
    public static void bringAppToFront() {
        // The config switch defaults to 1, so the move is attempted unless the config sets it to
        // 0.
        if (PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{},251), 1) != 0) {
            try {
                Context context = PluginContext.getInstance().getContext();
                // Below API 23 permissions are granted at install time, so the runtime check runs
                // only on 23 and later; 0 is PackageManager.PERMISSION_GRANTED.
                if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{},85)) == 0) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},37));
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
                    if (runningTasks != null) {
                        Iterator<ActivityManager.RunningTaskInfo> it = runningTasks.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                return;
                            }
                            ActivityManager.RunningTaskInfo next = it.next();
                            // Only the 20 most recent tasks are checked. The first whose top
                            // activity has this app's package name is moved to the front, and the
                            // method returns at once.
                            if (context.getPackageName().equals(next.topActivity.getPackageName())) {
                                // Flag 1 is ActivityManager.MOVE_TASK_WITH_HOME.
                                activityManager.moveTaskToFront(next.id, 1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while looking up or moving the task, such as a
                // SecurityException, is logged rather than rethrown.
                Logger2.logException(HexDecryptUtils.decrypt(new byte[]{},2), e);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices can check only
        // isFinishing.
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        }
        return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    public static boolean isDeviceSettingEnabled() {
        Context context = PluginContext.getInstance().getContext();
        // Below API 17 Settings.Global is unavailable and the result is false. Otherwise the
        // setting must equal exactly 1, and a missing setting reads as 0.
        return Build.VERSION.SDK_INT >= 17 &&
                Settings.Global.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{},246), 0) == 1;
    }
}
