package com.talmetec;

import analytics.sdk.EventTracker;

import java.util.HashMap;
import java.util.Map;

/** Event report with any values: hands on to the analytics event tracker as strings. */
public class EventReporter {
    public static void report(String eventId, Map<String, Object> data) {
        HashMap<String, String> values = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        EventTracker.getInstance().trackEvent(eventId, values);
    }
}
