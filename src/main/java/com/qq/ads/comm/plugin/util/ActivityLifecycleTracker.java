/*
 * Keeps the last lifecycle state of each activity, grouped by task, and derives one foreground
 * activity hash from it. One shared instance from getInstance receives the Application lifecycle
 * callbacks. Each event resolves the activity's task map through getTaskStateMap, and recordState
 * overwrites that activity's entry. onActivityCreated reads the task's last entry to drop an
 * instance destroyed for a configuration change, or to take over the foreground hash after a stop.
 * onActivityDestroyed removes or marks the entry and clears the foreground hash.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile ActivityLifecycleTracker instance;
    /**
     * Keyed by task id; each inner map goes from activity hashCode to state code, kept in
     * insertion order.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> activityStates = new SparseArray<>();
    /**
     * 0 means none; set only in onActivityCreated and reset when that activity is destroyed.
     */
    public int foregroundActivityHash;

    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    private LinkedHashMap<Integer, Integer> getTaskStateMap(Activity activity) {
        LinkedHashMap<Integer, Integer> linkedHashMap = this.activityStates.get(activity.getTaskId());
        if (linkedHashMap != null) {
            return linkedHashMap;
        }
        // Created on first use, so a new task gets an empty map and getLastState returns null for
        // it.
        LinkedHashMap<Integer, Integer> linkedHashMap2 = new LinkedHashMap<>();
        this.activityStates.put(activity.getTaskId(), linkedHashMap2);
        return linkedHashMap2;
    }

    // states: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed for a configuration change
    private void recordState(Activity activity, int i) {
        // Putting an existing key replaces the state but keeps the key's original position, so
        // order reflects when each activity was first recorded.
        getTaskStateMap(activity).put(activity.hashCode(), i);
    }

    private void logEvent(Activity activity, String str) {
    }

    private Map.Entry<Integer, Integer> getLastState(Activity activity) {
        Map.Entry<Integer, Integer> entry = null;
        // Walks to the end to get the entry inserted last; stays null for an empty map.
        Iterator it = getTaskStateMap(activity).entrySet().iterator();
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
        }
        return entry;
    }

    public int getForegroundActivityHash() {
        return this.foregroundActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Map.Entry lastState = getLastState(activity);
        if (lastState != null) {
            // Rotation example: old instance hash 100 was marked 6, so the new instance (hash 200)
            // removes 100 and then records 200 as 1.
            if (((Integer) lastState.getValue()).intValue() == 6) {
                getTaskStateMap(activity).remove(lastState.getKey());
            } else if (((Integer) lastState.getValue()).intValue() == 5) {
                this.foregroundActivityHash = activity.hashCode();
            }
        }
        logEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 69));
        recordState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 96));
        recordState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 73));
        recordState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 175));
        recordState(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 244));
        recordState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change keeps the entry, marked 6, so the recreated instance can remove
        // it; a final destroy drops it at once.
        if (activity.isChangingConfigurations()) {
            recordState(activity, 6);
        } else {
            getTaskStateMap(activity).remove(Integer.valueOf(activity.hashCode()));
        }
        if (activity.hashCode() == this.foregroundActivityHash) {
            this.foregroundActivityHash = 0;
        }
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 25));
    }
}
