// Stand-in for the Xiaomi analytics SDK's Analytics entry (outside code, no registry serves it).
package com.xiaomi.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {
    /**
     * Not in the SDK: stub trackers store each event here instead of sending it.
     */
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    private static Analytics instance;
    private boolean debugOn;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debugOn = on;
    }

    public Tracker getTracker(String name) {
        return new Tracker(name);
    }
}
