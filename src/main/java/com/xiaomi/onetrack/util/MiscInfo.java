/*
 * Gathers facts for events from Locale, TimeZone, Build and system properties read through
 * SystemPropertyReader, and reads saved switches from PrefStore. The five boolean lookups at the
 * top return the same stored flag for a given key and differ only in name.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.network.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/** System facts and the saved switches the pipeline consults. */
public class MiscInfo {
    /**
     * Reads PrefStore's flag_-prefixed boolean, which is false when it was never saved.
     */
    public static boolean getBoolean(String key) {
        return PrefStore.getFlag(key);
    }

    public static boolean isDisabled(String key) {
        return PrefStore.getFlag(key);
    }

    public static boolean isFlagSet(String key) {
        return PrefStore.getFlag(key);
    }

    public static boolean isFlagged(String key) {
        return PrefStore.getFlag(key);
    }

    public static boolean isRequestBlocked(String key) {
        return PrefStore.getFlag(key);
    }

    /**
     * Returns a new random UUID on each call.
     */
    public static String getEventId() {
        return UUID.randomUUID().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getSystemRegion() {
        // Falls back to the locale's country when the property is missing or empty; a failed
        // reflection call also gives the empty default.
        String region = SystemPropertyReader.get("ro.miui.region", "");
        return region.isEmpty() ? getRegion() : region;
    }

    public static boolean isRegionDetermined() {
        return !SystemPropertyReader.get("ro.miui.region", "").isEmpty();
    }

    /**
     * Only the region CN counts as domestic, ignoring case; an empty region, possible when the
     * locale has no country, counts as international.
     */
    public static boolean isRegionInternational() {
        return !"CN".equalsIgnoreCase(getSystemRegion());
    }

    public static boolean isInternational() {
        return isRegionInternational();
    }

    public static boolean isGlobalBuild() {
        // True when the device property ends in _global; a missing property reads as empty and
        // gives false.
        return SystemPropertyReader.get("ro.product.mod_device", "").endsWith("_global");
    }

    public static String getMiuiVersion() {
        return SystemPropertyReader.get("ro.miui.ui.version.name", "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getNetwork() {
        // Before ContextHolder.init runs, the context passed along is null.
        return NetworkUtils.getNetType(ContextHolder.getContext()).toString();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean hasSystemOaid() {
        // Counts as present exactly when the UI version property is non-empty.
        return !SystemPropertyReader.get("ro.miui.ui.version.name", "").isEmpty();
    }
}
