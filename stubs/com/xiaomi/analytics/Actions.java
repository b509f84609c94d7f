// Stand-in for the analytics SDK (com.xiaomi.analytics): makes actions.
package com.xiaomi.analytics;

public final class Actions {
    public static Action newCustomAction() {
        return new Action();
    }
}
