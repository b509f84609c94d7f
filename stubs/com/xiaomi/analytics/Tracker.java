// Stand-in for the Xiaomi analytics SDK's Tracker (outside code, no registry serves it).
// It sends nothing; each tracked action is kept in Analytics.tracked as "tracker event params" (an ad action adds
// its monitor urls).
package com.xiaomi.analytics;

public class Tracker {
    public final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String event, Action action) {
        track(event, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String event, Action action, LogEvent.IdType idType) {
        Analytics.tracked.add(name + " " + event + " " + action.params
                + (action instanceof AdAction ? " " + ((AdAction) action).monitorUrls : ""));
    }
}
