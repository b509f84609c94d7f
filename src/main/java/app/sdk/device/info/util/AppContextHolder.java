/*
 * Stores app settings in one private SharedPreferences file, and init must run before any other
 * method because every accessor uses the static prefs field directly. The scalar getters and
 * putters join the first argument and the key through buildKey, while the string-set and map
 * methods use the key exactly as given. Maps are kept as JSON text: putMap writes one, and
 * getNestedMap reads a two-level map back by parsing each inner value with parseJsonMap.
 */
package app.sdk.device.info.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContextHolder {
    public static SharedPreferences prefs;

    public static long getLong(String actionDnUserId2, String key, long defaultValue) {
        return prefs.getLong(buildKey(actionDnUserId2, key), defaultValue);
    }

    public static void putString(String actionDnUserId2, String key, String value) {
        prefs.edit().putString(buildKey(actionDnUserId2, key), value).commit();
    }

    public static int getInt(String actionDnUserId2, String key, int defaultValue) {
        return prefs.getInt(buildKey(actionDnUserId2, key), defaultValue);
    }

    /**
     * The key gets no prefix here, so it matches keys written by putStringSet and not those built
     * by buildKey.
     */
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static void putInt(String actionDnUserId2, String key, int value) {
        prefs.edit().putInt(buildKey(actionDnUserId2, key), value).commit();
    }

    public static void putBoolean(String actionDnUserId2, String key, boolean value) {
        prefs.edit().putBoolean(buildKey(actionDnUserId2, key), value).commit();
    }

    public static String getString(String actionDnUserId2, String key, String defaultValue) {
        return prefs.getString(buildKey(actionDnUserId2, key), defaultValue);
    }

    public static void init(Context context) {
        // Only the first call opens the file, and later calls keep that instance even if they pass
        // a different Context; mode 0 keeps the file private to the app.
        if (prefs == null) {
            prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 140), 0);
        }
    }

    /**
     * Copies each top-level member into a map of strings; if parsing fails partway, the trace is
     * printed and the entries read so far are returned, so bad input gives an empty or partial map
     * instead of an error.
     */
    public static HashMap<String, String> parseJsonMap(String strJson) {
        HashMap<String, String> valMap = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(strJson);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                valMap.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valMap;
    }

    public static boolean getBoolean(String actionDnUserId2, String key, boolean defaultValue) {
        return prefs.getBoolean(buildKey(actionDnUserId2, key), defaultValue);
    }

    public static <K, V> void putMap(String key, Map<K, V> valMap) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            // If building or serializing the JSON fails, the trace is printed and apply still runs
            // with nothing to write; unlike the scalar putters, which commit before returning,
            // apply writes asynchronously.
            edit.putString(key, new JSONObject(valMap)
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    // Returns null when nothing is stored under the key.
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String strJson = prefs.getString(key, "");
        // An empty stored string is handled the same way as a missing key.
        if (strJson.length() > 0) {
            HashMap<String, HashMap<String, String>> resultMap = new HashMap<>();
            try {
                JSONObject obj = new JSONObject(strJson);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key2 = it.next();
                    // Each outer value is read as text and parsed again as a flat map, so a
                    // malformed inner value gives an empty or partial inner map while the other
                    // keys still load.
                    resultMap.put(key2, parseJsonMap(obj.getString(key2)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultMap;
        }
        return null;
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    /**
     * Plain concatenation with no separator: buildKey("u1", "count") gives "u1count", and a null
     * prefix becomes the text "null" under Java string rules.
     */
    public static String buildKey(String prefix, String key) {
        return prefix + key;
    }

    public static void putLong(String actionDnUserId2, String key, long value) {
        prefs.edit().putLong(buildKey(actionDnUserId2, key), value).commit();
    }

    public static boolean contains(String actionDnUserId2, String key) {
        return prefs.contains(buildKey(actionDnUserId2, key));
    }
}
