/*
 * Wraps one SharedPreferences file held in a static field, which init must fill before any other
 * method is used, or they fail on a null prefs. Scalar getters and setters join a key and a
 * sub-key into one stored key, while the set and map methods use the key alone. Maps are stored as
 * JSON text and read back as a map of string maps.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SpUtils {

    /**
     * Set once by init and then shared by every static method; a later init with another context
     * keeps the first file.
     */
    public static SharedPreferences prefs;

    public static void init(Context ctx) {
        if (prefs == null) {
            // Mode 0 is MODE_PRIVATE, so only this app can read the file.
            prefs = ctx.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 162), 0);
        }
    }

    public static String buildKey(String key, String subKey) {
        // Plain concatenation with no separator: buildKey("user", "42") stores under "user42".
        return key + subKey;
    }

    public static long getLong(String key, String subKey, long def) {
        return prefs.getLong(buildKey(key, subKey), def);
    }

    public static void putLong3(String key, String subKey, long value) {
        // commit writes synchronously and blocks the calling thread until the value is saved,
        // unlike the apply used for sets and maps below.
        prefs.edit().putLong(buildKey(key, subKey), value).commit();
    }

    public static boolean contains(String key, String subKey) {
        return prefs.contains(buildKey(key, subKey));
    }

    public static String getString(String key, String subKey, String def) {
        return prefs.getString(buildKey(key, subKey), def);
    }

    public static void putString3(String key, String subKey, String value) {
        prefs.edit().putString(buildKey(key, subKey), value).commit();
    }

    public static boolean getBoolean(String key, String subKey, boolean def) {
        return prefs.getBoolean(buildKey(key, subKey), def);
    }

    public static void putBoolean3(String key, String subKey, boolean value) {
        prefs.edit().putBoolean(buildKey(key, subKey), value).commit();
    }

    public static int getInt(String key, String subKey, int def) {
        return prefs.getInt(buildKey(key, subKey), def);
    }

    public static void putInt3(String key, String subKey, int value) {
        prefs.edit().putInt(buildKey(key, subKey), value).commit();
    }

    public static Set<String> getStringSet(String key, Set<String> def) {
        return prefs.<String>getStringSet(key, def);
    }

    public static void putStringSet2(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    /**
     * Stores the map as the text of new JSONObject(map); nested maps become nested JSON objects,
     * which is the shape getNestedMap expects. If building the JSON fails, the editor still
     * applies, with nothing written for this key.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();

        try {
            // 将 Map 转换为 JSONObject，然后将其作为字符串存储
            JSONObject mapJson = new JSONObject(map);
            editor.putString(key, mapJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    // 获取嵌套 HashMap<String, HashMap<String, String>>
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        // Returns null, not an empty map, when the key is missing or holds an empty string.
        String storedJson = prefs.getString(key, "");
        if (storedJson.length() > 0) {
            HashMap<String, HashMap<String, String>> nestedMap = new HashMap<>();
            try {
                JSONObject mapJson = new JSONObject(storedJson);
                for (Iterator<String> iterator = mapJson.keys(); iterator.hasNext(); ) {
                    String outerKey = iterator.next();
                    // getString on a nested object returns its JSON text, which jsonToStringMap
                    // parses again; an outer value that is not an object becomes an empty inner
                    // map.
                    String innerMapJson = mapJson.getString(outerKey);
                    HashMap<String, String> innerMap = jsonToStringMap(innerMapJson);
                    nestedMap.put(outerKey, innerMap);
                }
            } catch (JSONException e) {
                // Stored text that can't be parsed gives an empty map here rather than null.
                e.printStackTrace();
            }
            return nestedMap;
        } else {
            return null;
        }
    }

    // 将 JSON 字符串转换为 HashMap<String, String>
    public static HashMap<String, String> jsonToStringMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // Values that are not strings come back as their text, so a stored 5 is read as
                // "5"; if the JSON can't be parsed, the method returns an empty map.
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
