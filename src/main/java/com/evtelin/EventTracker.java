/*
 * Sends named events to AnalyticsHub with the AdManager context, first converting every parameter
 * value to a string.
 */
package com.evtelin;

import com.telmerio.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.wrapper.AdManager;

/** Hands the real-name and play-time events on to the analytics hub. */
public class EventTracker {
    public static void track(String event) {
        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), event);
    }

    public static void trackWithParams(String event, Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        // params must not be null; String.valueOf turns a null value into the text null rather
        // than failing.
        for (Map.Entry<String, ?> e : params.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), event, values);
    }

    public static void trackWithValues(String event, Map<String, Object> params) {
        trackWithParams(event, params);
    }
}
