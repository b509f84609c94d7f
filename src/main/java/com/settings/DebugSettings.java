/*
 * Stores debug-panel strings in KvStore under keys with a debug_ prefix, e.g. setHost writes
 * debug_host, and a key never set reads as an empty string. The debug level is a separate int
 * entry defaulting to 0, which DeviceProbe.getStoredFlagInt also returns. A few getters read live
 * values instead: device model, OS release, the DeviceProbe legacy id and the clock offset.
 */
package com.settings;

import android.os.Build;

import com.device.probe.DeviceProbe;

import app.util.KvStore;
import app.util.TimeSync;

// Values shown and edited in the debug panel, kept in the key-value store
public final class DebugSettings {

    private DebugSettings() {
    }

    private static String get(String key) {
        return KvStore.getString("debug_" + key, "");
    }

    private static void put(String key, String value) {
        KvStore.putString("debug_" + key, value);
    }

    /**
     * Each getter and setter pair shares one key name, so renaming it on one side alone would lose
     * the saved value.
     */
    public static String getName() { return get("name"); }
    public static void setName(String v) { put("name", v); }
    public static String getUser() { return get("user"); }
    public static void setUser(String v) { put("user", v); }
    public static String getFirstOption() { return get("first"); }
    public static void setFirstOption(String v) { put("first", v); }
    public static String getSecondOption() { return get("second"); }
    public static void setSecondOption(String v) { put("second", v); }
    public static String getThirdOption() { return get("third"); }
    public static void setThirdOption(String v) { put("third", v); }
    public static String getHost() { return get("host"); }
    public static void setHost(String v) { put("host", v); }
    public static String getMode() { return get("mode"); }
    public static void setMode(String v) { put("mode", v); }
    public static String getNetwork() { return get("network"); }
    public static void setNetwork(String v) { put("network", v); }
    public static String getValue() { return get("value"); }
    public static void setValue(String v) { put("value", v); }
    public static String getTag() { return get("tag"); }
    public static void setTag(String v) { put("tag", v); }

    public static int getDebugLevel() {
        // An int entry, so it bypasses the string helpers; an unset level reads 0.
        return KvStore.getInt("debug_level", 0);
    }

    public static void setDebugLevel(int level) {
        KvStore.putInt("debug_level", level);
    }

    /**
     * These have no setter in this class and read as empty strings until their keys are written.
     */
    public static String getUserId() { return get("user_id"); }
    public static String getChannel() { return get("channel"); }
    public static String getToken() { return get("token"); }
    public static String getReferrer() { return get("referrer"); }
    public static String getPublisher() { return get("publisher"); }
    public static String getStartTime() { return get("start_time"); }
    public static String getEndTime() { return get("end_time"); }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return DeviceProbe.getLegacyDeviceId();
    }

    // Network time minus the local clock, in milliseconds, between the given prefix and suffix
    public static String getTimeDiff(String prefix, String suffix) {
        // Positive means network time is ahead, e.g. network 10,500 and local 10,000 give the
        // prefix, then 500, then the suffix.
        return prefix + (TimeSync.getInstance().getCurrentDate().getTime() - System.currentTimeMillis()) + suffix;
    }
}
