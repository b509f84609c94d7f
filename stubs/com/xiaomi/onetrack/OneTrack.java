// Stand-in for the public entry of the OneTrack analytics SDK (outside code, no registry serves it).
// It sends nothing; tracked events are kept in OneTrack.tracked as "name params".
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OneTrack {
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    private static boolean disabled;
    private final Configuration configuration;

    public enum Mode {
        APP, PLUGIN, SDK;

        public String getType() {
            return name().toLowerCase();
        }
    }

    public enum NetType { NOT_CONNECTED, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, WIFI, ETHERNET, UNKNOWN }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static void setTestMode(boolean testMode) {
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
    }

    public void track(String eventName, Map<String, Object> params) {
        if (!disabled) {
            tracked.add(eventName + " " + params);
        }
    }
}
