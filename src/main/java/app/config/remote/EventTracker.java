/*
 * Process-wide counters. track adds one to the count of the event's name, addDuration sums
 * milliseconds into totalDuration, and buildEventParams packs id, action and status into a new
 * map. The extras passed to track are not kept.
 */
package app.config.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the events the pipeline reports and the play time it is told about.
 */
public class EventTracker {
    public static EventTracker instance;

    // events reported since start, by name
    public final HashMap<String, Integer> counts = new HashMap<>();
    /**
     * Sum of every addDuration call in milliseconds. It is a long, so many int additions stay in
     * range.
     */
    public long totalDuration = 0;
    public boolean started = false;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public synchronized void addDuration(int durationMillis) {
        totalDuration += durationMillis;
    }

    public HashMap<String, Object> buildEventParams(int eventId, String actionCode, String statusCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", eventId);
        params.put("action", actionCode);
        params.put("status", statusCode);
        return params;
    }

    /**
     * Synchronized like addDuration, so both counters share the instance lock.
     */
    public synchronized void track(String event, Map<String, Object> extras) {
        Integer count = counts.get(event);
        counts.put(event, count == null ? 1 : count + 1);
    }
}
