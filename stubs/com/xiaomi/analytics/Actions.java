// Stand-in for the Xiaomi analytics SDK's Actions factory (outside code, no registry serves it).
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(event);
    }

    public static AdAction newAdAction(String config, String event) {
        AdAction action = new AdAction(event);
        action.addParam("config", config);
        return action;
    }
}
