/*
 * Adapts BaseAnalytics by forwarding lifecycle callbacks, account id, level progress, events and
 * extra parameters to the ActivityChecker singleton. Payment, item, profile, debug, OpenGL, player
 * level, eventValue and activity-result callbacks do nothing. The three event overloads chain:
 * name only, then name with a string value, then name with a map. The map is copied and sent
 * through the static trackEvents.
 */
package com.talmetec.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import sdk.core.core.app.common.manager.ActivityChecker;
import sdk.core.core.BaseAnalytics;

public class AnalyticsAdapter extends BaseAnalytics {

	/**
	 * The context is not used, and the method returns true once the checker has initialised.
	 */
	@Override
	public boolean init(final Context context) {

		ActivityChecker.getInstance().init();
		return true;
	}

	@Override
	public void onCreate(Activity context) {
		ActivityChecker.getInstance().onCreate();
	}

	@Override
	public void applicationAttachBaseContext(Application context) {
		// Android calls attachBaseContext before Application.onCreate, so the checker has the
		// context before its application-create step.
		ActivityChecker.getInstance().attachBaseContext(context);
	}

	@Override
	public void applicationOnCreate(Application context) {
		ActivityChecker.getInstance().onApplicationCreate();
	}

	@Override
	public void onResume(final Activity context) {
		ActivityChecker.getInstance().onResume(context);
	}

	@Override
	public void onPause(final Activity context) {
		ActivityChecker.getInstance().onPause(context);
	}

	/**
	 * Player level is accepted and dropped.
	 */
	@Override
	public void setPlayerLevel(final int level) {
	}

	@Override
	public void setAccountId(final String accountId) {
		ActivityChecker.getInstance().setAccountId(accountId);
	}

	// 关卡状态: 0 开始, 1 完成, -1 失败
	@Override
	public void startLevel(final String level) {
		// A start has no detail, so an empty string fills the slot that holds the score on finish
		// and the reason on failure.
		ActivityChecker.getInstance().trackLevel(0, level, "");
	}

	@Override
	public void finishLevel(final String level, final String score) {
		ActivityChecker.getInstance().trackLevel(1, level,
                score);
	}

	@Override
	public void failLevel(final String level, final String reason) {
		ActivityChecker.getInstance().trackLevel(-1, level,
                reason);
	}

	@Override
	public void eventValue(final Context context, final String eventName,
                           final HashMap<String, String> eventValue, final int credit) {
	}

	@Override
	public void event(final Context context, final String eventName) {
		// The empty value makes the string overload send the event with an empty parameter map.
		event(context, eventName, "");
	}

	@Override
	public void event(final Context context, final String eventName,
                      final String eventValue) {
		try {

			final HashMap<String, String> event_value = new HashMap<String, String>();
			// The value is keyed by the event name itself. For example, event(ctx, "login", "ok")
			// sends "login" with {"login": "ok"}, while a null or empty value sends an empty map.
			if (!TextUtils.isEmpty(eventValue)) {
				event_value.put(eventName, eventValue);
			}
			event(context, eventName, event_value);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	public void event(final Context context, final String eventName,
                      final HashMap<String, String> eventValue) {
		try {
			// trackEvents takes Map<String, Object>, and a HashMap<String, String> is not
			// assignable to it, so the entries are copied into a new map. A null eventValue makes
			// putAll throw, and the catch below prints it and drops the event.
			HashMap<String, Object> objValue = new HashMap<String, Object>();
			objValue.putAll(eventValue);

			trackEvents(eventName, objValue);
		} catch (final Throwable th) {
			th.printStackTrace();
		}
	}

    /**
     * Static, so it can be called without an adapter instance. All event overloads end here.
     */
    public static void trackEvents(final String eventName,
                            final Map<String, Object> params) {
		ActivityChecker.getInstance().trackEvent(eventName, params);
	}

	@Override
	public void profileSignIn(final String userID) {
	}

	@Override
	public void profileSignIn(final String provider, final String userID) {
	}

	@Override
	public void profileSignOff() {
	}

    @Override
    public void setDebugMode(boolean enable) {

    }

    @Override
	public void setOpenGLContext(final GL10 gl) {
	}

	/**
	 * The payment, purchase, use and bonus callbacks below record nothing.
	 */
	@Override
	public void pay(final double total,
                           final double haveAdsRevenue, final int paymentCurrencyCode) {
	}

	@Override
	public void buy(final String item, final int amount, final double price) {
	}

	@Override
	public void use(final String item, final int amount, final double price) {
	}

	@Override
	public void bonus(final String item, final int amount, final double price,
                      final int trigger) {
	}

	@Override
    public void pay(final double total, final String currencyCode,
                     final int paymentCurrencyCode, final double rawInPlatformAmount,
                     final int receipt) {
	}

	@Override
    public void bonus(final double total, final int coupon) {
	}

	@Override
	public void onDestroy(Activity context) {
		// Unlike onResume and onPause, the activity is not passed on.
		ActivityChecker.getInstance().onDestroy();
	}

	@Override
	public void trackCustomParameter(final String custom) {
		// The custom string and the common parameter map below are passed to the checker
		// unchanged.
		ActivityChecker.getInstance().trackCustomParameter(custom);
	}

	@Override
    public void trackCommonParameter(final Map<String, Object> map) {
		ActivityChecker.getInstance().trackCommonParameter(map);
	}

	@Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

}
