/*
 * Reads and writes one private SharedPreferences file through the context in ContextHolder, so
 * every call needs ContextHolder.init to have run first. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.ContextHolder;

import java.util.UUID;

/** The pipeline's saved settings: fetched config, its expiry, ids and switches. */
public class PrefStore {
    private static final String FILE = "onetrack_prefs";

    private static SharedPreferences prefs() {
        // The preferences file is looked up again on every call rather than cached.
        return ContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getConfig() {
        return prefs().getString("config", "");
    }

    public static void setConfig(String config) {
        prefs().edit().putString("config", config).apply();
    }

    public static long getConfigExpireTime() {
        // Returns 0 when no expiry was ever saved.
        return prefs().getLong("config_expire", 0L);
    }

    public static void setConfigExpireTime(long time) {
        prefs().edit().putLong("config_expire", time).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString("config_version", version).apply();
    }

    public static String getEncryptedConfig() {
        return prefs().getString("secret_config", "");
    }

    public static void putEncryptedConfig(String config) {
        prefs().edit().putString("secret_config", config).apply();
    }

    public static void putConfigTimestamp(long time) {
        prefs().edit().putLong("secret_config_time", time).apply();
    }

    /** A random id made once per install; its hash goes with every event. */
    public static synchronized String getDeviceIdSource() {
        // synchronized stops two threads from each creating a different id on first use; an empty
        // string marks a missing id.
        String id = prefs().getString("install_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("install_id", id).apply();
        }
        return id;
    }

    public static String getUid() {
        // Gives an empty string when unset; nothing here writes uid or guid.
        return prefs().getString("uid", "");
    }

    public static String getGuid() {
        return prefs().getString("guid", "");
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong("last_event_time", time).apply();
    }

    public static boolean getFlag(String key) {
        // Keys are prefixed, so getFlag("x") reads flag_x, with a default of false.
        return prefs().getBoolean("flag_" + key, false);
    }
}
