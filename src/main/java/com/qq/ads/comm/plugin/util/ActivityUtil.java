/*
 * Finds the Activity behind a Context or View, tells whether an Activity is still usable, moves
 * the app's task to the foreground and reads a global settings flag. findActivityFromView and
 * findActivityInGroup both rely on findActivity to unwrap ContextWrapper chains: first the root
 * view's context, then the contexts of its children. bringAppToFront and isGlobalFlagEnabled take
 * the application Context from the SdkContext singleton, so it must be set up before they are
 * called.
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

import com.qq.e.comm.plugin.core.SdkContext;

import java.util.List;

/**
 * 一些跟 Activity 有关的工具方法。
 */
public class ActivityUtil {

    /**
     * 从 Context 逐层解包查找 Activity 实例。
     */
    public static Activity findActivity(Context context) {
        // A null context fails instanceof too, so null and non-wrapper contexts end the search
        // with null.
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        // Activity is itself a ContextWrapper, so this test has to come before unwrapping or the
        // Activity would be skipped for its base context.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Recursion depth equals the wrapper nesting depth.
        return findActivity(((ContextWrapper) context).getBaseContext());
    }

    /**
     * 从 View 的 RootView 溯源 Activity。
     */
    public static Activity findActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        // getRootView walks up to the top of the hierarchy; a detached view returns itself.
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }
        Activity activity = findActivity(rootView.getContext());
        if (activity != null) {
            return activity;
        }
        // Fallback for a root whose own context holds no Activity, such as a window built on a
        // non-Activity context: search the children instead.
        if (rootView instanceof ViewGroup) {
            return findActivityInGroup((ViewGroup) rootView);
        }
        return null;
    }

    /**
     * Depth-first search through the children, testing each child's context with findActivity.
     * When a child is a ViewGroup, the result of searching that subtree is returned at once. A
     * null parent or an empty group gives null.
     */
    public static Activity findActivityInGroup(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            Activity activity = findActivity(child.getContext());
            if (activity != null) {
                return activity;
            }
            if (child instanceof ViewGroup) {
                return findActivityInGroup((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * 将当前 App 所在的任务带到前台。
     */
    @SuppressLint("MissingPermission")
    public static void bringAppToFront() {
        // A config switch that defaults to 1 when unset; an explicit 0 turns this method into a
        // no-op.
        if (SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 36), 1) == 0) {
            return;
        }
        try {
            Context context = SdkContext.getInstance().getContext();
            // Runtime permission checks exist only from API 23. 0 is
            // PackageManager.PERMISSION_GRANTED, so any other result returns without doing
            // anything.
            if (Build.VERSION.SDK_INT >= 23
                    && context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 237)) != 0) {
                return;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            // At most 20 tasks are listed. On newer platforms getRunningTasks returns only the
            // caller's own tasks.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
            if (tasks == null) {
                return;
            }
            for (ActivityManager.RunningTaskInfo task : tasks) {
                // Only the first task whose top activity belongs to this package is moved. Flag 1
                // is ActivityManager.MOVE_TASK_WITH_HOME.
                if (context.getPackageName().equals(task.topActivity.getPackageName())) {
                    am.moveTaskToFront(task.id, 1);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException or a null topActivity, is logged and not
            // rethrown.
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 233), e);
        }
    }

    /**
     * Activity 是否仍存活（未 finishing/destroyed）。
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Activity.isDestroyed was added in API 17 (JELLY_BEAN_MR1), so older devices can only
        // check isFinishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing();
        }

        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 读取 Settings.Global 中的一个整型开关，API 17 及以上且值为 1 时返回 true。
     *
     * @return 开关是否打开
     */
    public static boolean isGlobalFlagEnabled() {
        Context context = SdkContext.getInstance().getContext();
        // Short-circuiting keeps Settings.Global, which is API 17+, from being touched on older
        // devices. A missing setting reads as 0 and gives false.
        return Build.VERSION.SDK_INT >= 17
                && Settings.Global.getInt(context.getContentResolver(),
                Base64DecryptUtils.decrypt(new byte[]{}, 23), 0) == 1;
    }

}
