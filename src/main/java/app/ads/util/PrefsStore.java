/*
 * Wraps one named SharedPreferences file, opened in private mode through SdkContext's context when
 * the object is built. Getters return the caller's default for a missing key, and each setter
 * commits its single change with apply.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences prefs;

    public PrefsStore(String name) {
        // The constructor relies on SdkContext.getContext() returning a usable context at that
        // moment.
        this.prefs = SdkContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning the default.
        return prefs.getInt(key, defaultValue);
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // apply updates memory at once and writes to disk in the background, so a read right
        // afterwards already sees the change.
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
