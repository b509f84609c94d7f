/*
 * Reads optional values from a JSONObject and returns the caller's default when the key is absent
 * or its value cannot be read as the requested type.
 */
package app.sdk.device.info.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssetConfigLoader {
    public static String optString(JSONObject json, String key, String defaultValue) {
        // Checking has first means a missing key returns the default without throwing or printing
        // a trace.
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        if (json.has(key)) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
