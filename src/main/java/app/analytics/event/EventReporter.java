/*
 * Keeps a context and a static map of common parameters. Both build methods return a fresh copy of
 * that map with the event's own values laid over it.
 */
package app.analytics.event;

import android.content.Context;

import java.util.HashMap;

/**
 * Common parameters the analytics adapters add to every event.
 */
public class EventReporter {
    public static Context context;
    public static final HashMap<String, Object> commonParams = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    // the event's own parameters over the common ones
    public static HashMap<String, Object> buildCommonParams(HashMap<String, String> params) {
        // A key in both maps takes the event's value: common channel=a with params channel=b gives
        // channel=b.
        HashMap<String, Object> result = new HashMap<>(commonParams);
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public static HashMap<String, Object> buildPayload(HashMap<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>(commonParams);
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }
}
