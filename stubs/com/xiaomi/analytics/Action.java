// Stand-in for the Xiaomi analytics SDK's Action (outside code, no registry serves it): a bag of event parameters.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    public final Map<String, Object> params = new LinkedHashMap<>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, boolean value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, double value) {
        params.put(key, value);
        return this;
    }
}
