/*
 * Tracks each activity's lifecycle stage in per-task maps keyed by the activity's hashCode, with
 * the lifecycle callbacks writing codes 1 to 6 (created, started, resumed, paused, stopped,
 * destroyed for a configuration change). A final destroy removes the entry instead. On creation
 * the task's last entry is inspected: a leftover code 6 is dropped, and a code 5 makes the new
 * activity the top one. One shared instance comes from getInstance, and it only gets events once
 * registered as lifecycle callbacks.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	//使用以Activity的hashCode为key的LinkedHashMap存储状态
	//使用第一级SparseArray以TaskId为key存储
	public SparseArray<LinkedHashMap<Integer, Integer>> activityStates = new SparseArray<LinkedHashMap<Integer, Integer>>();

	//存储位于顶层的Activity
	public int topActivityHash;

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	public static volatile ActivityTracker instance = null;

	/**
	 * The second null check inside the lock stops two threads that both saw null from creating two
	 * trackers.
	 */
	public static ActivityTracker getInstance() {
		if (instance == null) {
			synchronized (ActivityTracker.class) {
				if (instance == null) {
					instance = new ActivityTracker();
				}
			}
		}
		return instance;
	}


	//为当前Activity创建或获取状态Map
	private LinkedHashMap<Integer, Integer> getStateMap(Activity activity) {
		// Creates the task's map on first use, so even a lookup or a remove leaves an empty map
		// registered for that task id.
		LinkedHashMap<Integer, Integer> stateMap = activityStates.get(activity.getTaskId());
		if (stateMap == null) {
			stateMap = new LinkedHashMap<Integer, Integer>();
			activityStates.put(activity.getTaskId(), stateMap);
		}
		return stateMap;
	}

	//记录当前Activity的状态
	private void putState(Activity activity, int state) {
		LinkedHashMap<Integer, Integer> stateMap = getStateMap(activity);
		// A later state overwrites the earlier one, but LinkedHashMap keeps the key's first
		// insertion position.
		stateMap.put(activity.hashCode(), state);
	}

	//获取最后一个管理的Activity的状态Entry
	private Map.Entry<Integer, Integer> getLastState(Activity activity) {
		Map.Entry<Integer, Integer> last = null;
		LinkedHashMap<Integer, Integer> stateMap = getStateMap(activity);
		// Walks to the final entry in insertion order, which is the activity first recorded most
		// recently, not the one updated last; yields null for an empty map.
		for (Map.Entry<Integer, Integer> e : stateMap.entrySet()) {
			last = e;
		}
		return last;
	}
	
	public int getTopActivityHash() {
		return topActivityHash;
	}
	
	private void recordEvent(Activity activity, String eventName) {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Map.Entry<Integer, Integer> last = getLastState(activity);
		if (last != null) {
			// The entry left by a configuration-change destroy belongs to the old instance, so it
			// is removed before the recreated activity is added.
			if (last.getValue() == 6) {
				//被配置改变销毁，移除信息
				getStateMap(activity).remove(last.getKey());
			}
			else if (last.getValue() == 5) {
				//被其余Activity覆盖
				topActivityHash = activity.hashCode();
			}
		}
		recordEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 241));
		putState(activity, 1);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		recordEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 133));
		putState(activity, 2);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		recordEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 216));
		putState(activity, 3);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		recordEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 86));
		putState(activity, 4);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		recordEvent(activity, HexDecryptUtils.decrypt(new byte[0], 100));
		putState(activity, 5);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

	@Override
	public void onActivityDestroyed(Activity activity) {
		// A configuration-change destroy keeps a code 6 marker so the next onActivityCreated can
		// clean it up; any other destroy forgets the activity at once.
		if (activity.isChangingConfigurations()) {
			putState(activity, 6);
		}
		else {
			getStateMap(activity).remove(activity.hashCode());
		}
		// Resets the top marker to 0 when the top activity goes away, which is also what
		// getTopActivityHash returns before any top is set.
		if (activity.hashCode() == topActivityHash) {
			topActivityHash = 0;
		}
		recordEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 70));
	}

}
