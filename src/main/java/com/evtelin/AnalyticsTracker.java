/*
 * Routes analytics events to the tracker returned by ActivityChecker.call(). trackEvent and
 * trackEventWithValue both end in trackWithParams, which forwards the name and map and ignores the
 * Context. The lifecycle, location and value callbacks have empty bodies, and isEnabled reports
 * true unconditionally.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.net.download.ui.ActivityChecker;
import app.core.sdk.BaseAnalyticsTracker;

public class AnalyticsTracker extends BaseAnalyticsTracker {

    @Override
    public void trackWithParams(Context context, String eventName, HashMap<String, String> eventParams) {
        ActivityChecker.call().track(eventName, eventParams);
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        // An empty value makes trackEventWithValue send an empty parameter map.
        trackEventWithValue(context, eventName, "");
    }

    @Override
    public void trackEventWithValue(Context context, String eventName, String eventValue) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(eventValue)) {
                // The value is stored under the event name itself, e.g. ("level_up", "5") sends
                // {level_up=5}; a null or empty value adds no entry.
                params.put(eventName, eventValue);
            }
            this.trackWithParams(context, eventName, params);
        } catch (Throwable e) {
            // Any Throwable from building the map or forwarding, including the tracker lookup, is
            // printed and swallowed here.
            e.printStackTrace();
        }

    }

    @Override
    public void onEventWithValue(double amount, String currency, int points, double coins, int source) {

    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int radius) {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

}
