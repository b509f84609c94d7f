/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks and notifies
 * listeners on each transition. The callbacks keep the hash code of the last started or resumed
 * activity in resumedCount, where 0 means none. A start or resume from 0 dispatches foreground,
 * and stopping the tracked activity dispatches background. register must receive the Application
 * for any callback to fire. Listener changes and dispatches are all posted through
 * ThreadUtil.post, so the list is touched only inside those runnables.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundMonitor {
	public final List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();
	/**
	 * Starts as STATE_UNKNOWN. isForeground resolves it once from DeviceInfo, and the lifecycle
	 * dispatches overwrite it afterwards.
	 */
	public volatile int state = ForegroundState.STATE_UNKNOWN;
	public Context context;
	/**
	 * Holds the hash code of the activity last seen starting or resuming, or 0 when there is none.
	 * It is not a count.
	 */
	public int resumedCount;

	public static class Holder {
		public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

		public static ForegroundMonitor getInstance() {
			return INSTANCE;
		}
	}

	public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// A pause with nothing tracked records this activity, so that a later stop of it still
			// dispatches background.
			if(resumedCount == 0 && activity != null) {
				resumedCount = activity.hashCode();
			} 
		}

		@Override
		public void onActivityResumed(Activity activity) {
			int last = resumedCount;
			if(activity != null) {
				resumedCount = activity.hashCode();
			} 
			// Only the change away from 0 fires foreground. Example: A resumes (0→A, foreground),
			// B starts (A→B, no dispatch), A stops (A≠B, ignored).
			if(last == 0) {
				dispatchForeground();
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			int last = resumedCount;
			resumedCount = activity != null ? activity.hashCode() : last;
			if(last == 0) {
				dispatchForeground();
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// Only a stop of the tracked activity means the app has left the foreground.
			if (activity != null && activity.hashCode() == resumedCount) {
				resumedCount = 0;
				dispatchBackground();
			}
		}

	};

	public ForegroundMonitor() {

	}

	public void register(Context context) {
		this.context = context;
		if (context instanceof Application) {
			((Application) context)
					.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	public static ForegroundMonitor getInstance() {
		return Holder.getInstance();
	}

	public void addListener(final ForegroundListener listener) {
		if (listener != null) {
			ThreadUtil.post(new Runnable() {
				@Override
				public void run() {
					if (!listeners.contains(listener)) {
						listeners.add(listener);
					}
				}
			});
		}
	}

	/**
	 * Returns false without registering when the app is in the background. Otherwise, after the
	 * configured delay (default 2000 ms), the listener is removed and onTimeout is called, even if
	 * the listener already fired.
	 */
	public boolean addTimedListener(final TimedForegroundListener listener) {
		if (!isForeground()) {// 后台
			return false;
		}
		addListener(listener);
		final long delayInMills = SdkContext.getInstance().getConfigReader()
				.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 101), 2000);
		ThreadUtil.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				removeListener(listener);
				if (listener != null) {
					listener.onTimeout();
				}
			}
		}, delayInMills);
		return true;
	}

	public void removeListener(final ForegroundListener listener) {
		if (listener != null) {
			ThreadUtil.post(new Runnable() {
				@Override
				public void run() {
					listeners.remove(listener);
				}
			});
		}
	}

	private void dispatchForeground() {
		state = ForegroundState.STATE_FOREGROUND;
		ThreadUtil.post(new Runnable() {

			@Override
			public void run() {
				Iterator<ForegroundListener> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					// A listener that returns true is dropped after this notification, while false
					// keeps it for later transitions.
					if (iterator.next().onForeground()) {
						iterator.remove();
					}
				}
			}
		});
	}

	private void dispatchBackground() {
		state = ForegroundState.STATE_BACKGROUND;
		ThreadUtil.post(new Runnable() {

			@Override
			public void run() {
				Iterator<ForegroundListener> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().onBackground()) {
						iterator.remove();
					}
				}
			}
		});
	}

	public boolean isForeground() {
		if (state == ForegroundState.STATE_UNKNOWN) {
			state = DeviceInfo.isAppInForeground(context) ? ForegroundState.STATE_FOREGROUND
					: ForegroundState.STATE_BACKGROUND;
		}
		return state == ForegroundState.STATE_FOREGROUND;
	}

	public static interface ForegroundListener {
		public boolean onForeground();

		public boolean onBackground();
	}

	public static interface TimedForegroundListener extends ForegroundListener {
		public void onTimeout();
	}

	public static class ForegroundState {
		public static int STATE_UNKNOWN = -1;
		public static int STATE_BACKGROUND = 0;
		public static int STATE_FOREGROUND = 1;
	}
}
