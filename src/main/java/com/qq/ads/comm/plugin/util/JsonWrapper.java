/*
 * Wraps a JSONObject so fields can be added in a chain, catching JSONException so callers never
 * have to. Each constructor leaves json non-null: a null object, a blank or unparseable string, or
 * a string equal to a fixed literal (compared in lowercase) all yield an empty object. The put
 * methods skip empty keys and return this. getJson returns the live object, so later puts are
 * visible to anyone holding it.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了常用的链式操作方法，包括创建JSONObject，put字段等。
 */
public class JsonWrapper {

    /**
     * Public and shared with getJson; every constructor sets it to a non-null object.
     */
    public JSONObject json;

    /**
     * 创建一个空的JsonWrapper实例。
     */
    public JsonWrapper() {
        json = new JSONObject();
    }

    /**
     * 使用给定的JSONObject创建JsonWrapper实例。
     * 接现有的JSONObject，可用于以链式调用的方式继续添加字段。
     *
     * @param jsonObj JSONObject实例，作为JsonWrapper初始状态。
     */
    public JsonWrapper(JSONObject jsonObj) {
        // The given object is used directly, not copied, so later puts also change the caller's
        // JSONObject.
        json = jsonObj != null ? jsonObj : new JSONObject();
    }

    /**
     * 使用给定的JSONObject字符串创建JsonWrapper实例。
     * 接现有的JSONObject字符串，可用于以链式调用的方式继续添加字段。
     *
     * @param jsonStr
     * JSONObject字符串，作为JsonWrapper初始状态。
     */
    public JsonWrapper(String jsonStr) {
        try {
            // trim() treats whitespace-only input as empty. Lowercasing makes the literal
            // comparison case-insensitive.
            if (jsonStr == null || jsonStr.trim().isEmpty()
                    || jsonStr.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            // Malformed JSON falls back to an empty object after printing the stack trace.
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    /**
     * 往生成的JSONObject中添加一个double类型字段。
     *
     * @param key JSONObject字段的键值。
     * @param value JSONObject字段的值。
     * @return JsonWrapper，一般用于链式调用添加字段。
     */
    public JsonWrapper putDouble(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // JSONObject.put rejects NaN and infinite doubles with JSONException. That is
                // caught here, so the field is simply left out.
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 往生成的JSONObject中添加一个int类型字段。
     *
     * @param key JSONObject字段的键值。
     * @param value JSONObject字段的值。
     * @return JsonWrapper，一般用于链式调用添加字段。
     */
    public JsonWrapper putInt(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // The key is already known to be non-empty, so an int put has nothing else to fail
                // on.
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 往生成的JSONObject中添加一个long类型字段。
     *
     * @param key JSONObject字段的键值。
     * @param value JSONObject字段的值。
     * @return JsonWrapper，一般用于链式调用添加字段。
     */
    public JsonWrapper putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 往生成的JSONObject中添加一个Object类型字段。
     *
     * @param key JSONObject字段的键值。
     * @param value JSONObject字段的值。
     * @return JsonWrapper，一般用于链式调用添加字段。
     */
    public JsonWrapper putObject(String key, Object value) {
        try {
            // Null values are skipped, whereas JSONObject.put with null would remove the key, so
            // an existing value for the key is kept.
            if (!TextUtils.isEmpty(key) && value != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 往生成的JSONObject中添加一个String类型字段。
     *
     * @param key JSONObject字段的键值。
     * @param value JSONObject字段的值。
     * @return JsonWrapper，一般用于链式调用添加字段。
     */
    public JsonWrapper putString(String key, String value) {
        try {
            // Empty strings are skipped as well, so putString can never store "".
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 获得生成的JSONObject实例。
     *
     * @return JSONObject实例。
     */
    public JSONObject getJson() {
        // Returns the same instance held in json, not a copy.
        return json;
    }

    /**
     * 获得生成的JSONObject的字符串。
     *
     * @return JSONObject字符串。
     */
    @Override
    public String toString() {
        // Delegates to JSONObject.toString, which gives the compact form with no indentation.
        return json.toString();
    }
}
