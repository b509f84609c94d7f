/*
 * Collects key/value pairs in a HashMap and copies them into a new JSONObject on request; put
 * returns this, so calls chain.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Extra key/values sent with every event. */
public class ExtraConfig {
    private final Map<String, Object> values = new HashMap<>();

    public ExtraConfig put(String key, Object value) {
        // A repeated key replaces its earlier value.
        values.put(key, value);
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        return json;
    }
}
