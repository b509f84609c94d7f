/*
 * Wraps an org.json JSONObject with chainable put methods that skip empty keys and never throw. A
 * JSONException is printed and swallowed, leaving the object as it was. Every constructor leaves
 * json non-null, falling back to an empty object.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    /**
     * Public, so outside code can read or reassign it directly; getJson returns this same object,
     * not a copy.
     */
    public JSONObject json;

    public JsonBuilder(String str) {
        try {
            // Null input, blank input and one marker string give an empty object; the marker is
            // matched by lowercasing the input before comparing. Any other text must parse as
            // JSON, and if it does not, the catch also falls back to an empty object.
            this.json = (str == null || str.trim().isEmpty() || str.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{},100))) ? new JSONObject() : new JSONObject(
                    str);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public JsonBuilder(JSONObject jsonObject) {
        this.json = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public JSONObject getJson() {
        return this.json;
    }

    /**
     * JSONObject.put with a double throws for NaN and infinite values; this catch absorbs that and
     * leaves the key unset.
     */
    public JsonBuilder putDouble(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putInt(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A null obj is skipped, which keeps any existing value, whereas JSONObject.put with null
     * would remove the key.
     */
    public JsonBuilder putObject(String key, Object obj) {
        try {
            if (!TextUtils.isEmpty(key) && obj != null) {
                this.json.put(key, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Empty strings are skipped as well as null, so an existing value under the key is kept.
     */
    public JsonBuilder putString(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    public JsonBuilder() {
        this.json = new JSONObject();
    }
}
