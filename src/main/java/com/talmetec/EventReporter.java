package com.talmetec;

import java.util.HashMap;
import java.util.Map;

/** Event report with any values: hands on to the app's event reporter as strings. */
public class EventReporter {
    public static void report(String eventId, Map<String, Object> data) {
        HashMap<String, String> values = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        ads.sdk.wrapper.EventReporter.report(eventId, values);
    }
}
