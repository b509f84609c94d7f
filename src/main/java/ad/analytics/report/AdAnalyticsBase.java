/*
 * Builds analytics AdAction records for ad events and submits them through the Analytics tracker
 * chosen by trackerId. buildAction creates the action, fills it through addCommonParams with app
 * and device data, then adds optional touch coordinates, the event name and an optional passback,
 * and track2 sends it. The constructor leaves trackUrl null, so buildAction makes URL-less actions
 * unless a caller assigns it first.
 */
package ad.analytics.report;

import app.reflect.DeviceInfo;
import app.net.NetworkUtils;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

public class AdAnalyticsBase {
	public Context appContext;
	
	/** 数据分析。 */
	public Analytics analytics;
	
	public String trackerId;

	/** 上报url。 */
	public String trackUrl;
	
	public AdAnalyticsBase(Context context, String trackerId) {
		// Keeps the application context rather than the passed one, so a long-lived reporter does
		// not hold on to an Activity.
		this.appContext = context.getApplicationContext();
		this.analytics = Analytics.getInstance(context);
		this.trackerId = trackerId;
	}
	
	/**
	 * event must be non-null because its name() is read twice. A null or empty trackUrl gives an
	 * action without a URL. A null trackingParams skips the six coordinate params. downWidth and
	 * downHeight are never added here, even when present.
	 */
	public AdAction buildAction(String trackUrl, AdEvent event, AdTrackingParams trackingParams, String adPassback) {
		AdAction action = null;
		if (TextUtils.isEmpty(trackUrl)) {
			action = Actions.newAdAction(event.name());
		} else {
			action = Actions.newAdAction(trackUrl, event.name());
		}
		
		// Common params go in before the event-specific ones, so every action carries the same
		// base fields whatever the event.
		addCommonParams(action);
		
		if (trackingParams != null) {
			int downX = trackingParams.downX;
			action.addParam(HexDecryptUtils.decrypt(new byte[]{},226), downX);
			int downY = trackingParams.downY;
			action.addParam(Base64DecryptUtils.decrypt(new byte[]{},205), downY);
			int upX = trackingParams.upX;
			action.addParam(HexDecryptUtils.decrypt(new byte[]{},183), upX);
			int upY = trackingParams.upY;
			action.addParam(Base64DecryptUtils.decrypt(new byte[]{},99), upY);
			int upHeight = trackingParams.upHeight;
			action.addParam(Base64DecryptUtils.decrypt(new byte[]{},152), upHeight);
			int upWidth = trackingParams.upWidth;
			action.addParam(Base64DecryptUtils.decrypt(new byte[]{},71), upWidth);
		}
		
		String eventStr = event.name();
		action.addParam(HexDecryptUtils.decrypt(new byte[]{},2), eventStr);
		// A null or empty passback adds no key at all, rather than an empty value.
		if (!TextUtils.isEmpty(adPassback)) {
			action.addParam(HexDecryptUtils.decrypt(new byte[]{},180), adPassback);
		}
		
		return action;
	}
	
	public void track2(AdAction action) {
		// Looks up the tracker by trackerId on every call instead of caching it.
		analytics.getTracker(trackerId).track(HexDecryptUtils.decrypt(new byte[]{},154), action);
	}

	/**
	 * 添加通用上报参数。
	 *
	 * @param action 上报数据。
	 */
	public void addCommonParams(Action action) {
		// Adds the network state name, package name, version code, version name and the current
		// time in milliseconds, relying on addParam returning the action so the calls chain.
		String packageName = appContext.getPackageName();
		String netState = NetworkUtils.getNetStateName(appContext);
		action.addParam(Base64DecryptUtils.decrypt(new byte[]{},219), netState).addParam(Base64DecryptUtils.decrypt(new byte[]{},43), packageName)
				.addParam(Base64DecryptUtils.decrypt(new byte[]{},116), DeviceInfo.getAppVersionCode(appContext))
				.addParam(HexDecryptUtils.decrypt(new byte[]{},196), DeviceInfo.getAppVersionName(appContext)).addParam(HexDecryptUtils.decrypt(new byte[]{},211), System.currentTimeMillis());
	}
}
