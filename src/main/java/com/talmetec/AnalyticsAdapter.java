/*
 * Adapts AnalyticsPlugin so that only custom events have any effect. init reports success, and the
 * lifecycle, payment and activity-result hooks do nothing. The two shorter event overloads both
 * end in the map overload, which passes the name and map to the ActivityStatsReporter singleton.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.sdk.AnalyticsPlugin;
import app.config.remote.ActivityStatsReporter;

import java.util.HashMap;

public class AnalyticsAdapter extends AnalyticsPlugin {

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(final Activity activity) {
    }

    @Override
    public void pay(double money, double coins, int source) {
    }

    @Override
    public void pay(double money, String item, int count, double price, int source) {
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void event(Context context, String eventName) {
        // An empty value means the map stays empty, so only the event name is recorded.
        event(context, eventName, "");
    }

    @Override
    public void event(Context context, String eventName, String value) {
        try {
            final HashMap<String, String> map = new HashMap();
            // A null or empty value leaves the map empty instead of storing an empty entry. For
            // example, event(ctx, "open", "home") sends {open=home}.
            if (!TextUtils.isEmpty(value)) {
                map.put(eventName, value);
            }
            event(context, eventName, map);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> value) {
        ActivityStatsReporter.getInstance().recordStringEvent(eventName,value);
    }

}
