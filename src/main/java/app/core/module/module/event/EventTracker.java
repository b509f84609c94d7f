/*
 * Callback taking an int place, action and name, plus a map.
 */
package app.core.module.module.event;

import java.util.HashMap;

public interface EventTracker {
    void track(int place, String action, String name, HashMap<String, Object >data);
}
