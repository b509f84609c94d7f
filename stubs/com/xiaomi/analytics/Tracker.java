// Stand-in for the analytics SDK (com.xiaomi.analytics): a tracker; keeps the events it was given.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public final List<Action> tracked = new ArrayList<>();

    public synchronized void track(String eventName, Action action, LogEvent.IdType idType) {
        tracked.add(action);
    }
}
