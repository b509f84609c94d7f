/*
 * Reports a plain ad event with its passback on the shared worker pool, using buildAction with no
 * touch parameters and then track2.
 */
package ad.analytics.report;

import app.ads.util.ThreadPools;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

/**
 * 事件上报类。
 * 
 */
public class AdEventReporter extends AdAnalyticsBase {

	public AdEventReporter(Context context, String trackerId) {
		super(context, trackerId);
	}

	/**
	 * 事件上报。
	 * 
	 * @param event 事件。
	 * @param adPassback 素材附加信息。
	 */
	public void reportEvent(final AdEvent event, final String adPassback) {
		// Both building and tracking run off the caller's thread, so the timestamp from
		// addCommonParams is taken when the task runs, not when reportEvent is called.
		ThreadPools.workerPool.execute(new Runnable() {

			@Override
			public void run() {
				AdAction action = buildAction(trackUrl, event, null, adPassback);
				track2(action);
			}
		});
	}
}
