/*
 * Holds config, host, counter, key and tag state for cached settings. Every method forwards to
 * gdtadv with a numeric selector. Instance methods pass 0 and this; static methods pass 1 and the
 * explicit cache argument, and getInstance passes only the selector and 1. Nothing in the methods
 * shown here touches the fields directly.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.event.EventCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

public class SettingsCache {

    public static final String PREFS_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 109);

    /**
     * CopyOnWriteArrayList and ConcurrentHashMap allow reads from several threads while other
     * threads modify them.
     */
    public CopyOnWriteArrayList<String> listeners;
    public String[] hosts;
    public ConcurrentHashMap<String, Integer> counters;
    public JSONObject config;
    public boolean enabled;
    public String[] primaryKeys;
    public String[] secondaryKeys;
    public String[] tags;

    public SettingsCache() {
        // init runs inside the constructor, so selector 291 is applied before any other call can
        // reach the object.
        init();
    }

    public void reset() {
        gdtadv.getVresult(294, 0, this);
    }

    public int getIntSetting(String key) {
        return gdtadv.getIresult(293, 0, this, key);
    }

    public void setIntSetting(String key, int value) {
        gdtadv.getVresult(295, 0, this, key, value);
    }

    public int getCount() {
        return gdtadv.getIresult(296, 0, this);
    }

    public int getIntByKey(String key) {
        return gdtadv.getIresult(297, 0, this, key);
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first accessed. JVM class initialization runs this
         * exactly once, even when threads race.
         */
        public static SettingsCache INSTANCE = new SettingsCache();
        
        public static SettingsCache get() {
            return INSTANCE;
        }
    }

    private void reportEvent(int operator, String name, String msg, int action,
                             EventCallback callback) {
        gdtadv.getVresult(278, 0, this, operator, name, msg, action, callback);
    }

    private void logEvent(String reason, String dummy) {
        gdtadv.getVresult(279, 0, this, reason, dummy);
    }

    private void logEventWithCount(String reason, String dummy, String detail, int count) {
        gdtadv.getVresult(280, 0, this, reason, dummy, detail, count);
    }

    private boolean checkCallSite(int depth, StackTraceElement[] stackTrace,
                                  String target, String[] allowed,
                                  int maxDepth) {
        // Private form using selector 281 with marker 0 and this. accessCheckCallSite reaches the
        // same arguments through selector 282 with an explicit cache.
        return gdtadv.getZresult(281, 0, this, depth, stackTrace, target, allowed, maxDepth);
    }

    public static boolean accessCheckCallSite(SettingsCache cache, int depth, StackTraceElement[] stackTrace,
                                              String target, String[] allowed, int maxDepth) {
        // Static entry that takes the cache as a parameter instead of using this. It forwards
        // depth, trace, target, allowed names and maxDepth unchanged.
        return gdtadv.getZresult(282, 1, cache, depth, stackTrace, target, allowed, maxDepth);
    }

    public static boolean accessCheckStack(SettingsCache cache, StackTraceElement[] stackTrace, String leftName,
                                           int maxStackTraceDepth) {
        // Static counterpart of checkStack: selector 283, marker 1, with the cache passed in
        // explicitly.
        return gdtadv.getZresult(283, 1, cache, stackTrace, leftName, maxStackTraceDepth);
    }

    private boolean checkStack(StackTraceElement[] stackTrace, String leftName, int maxStackTraceDepth) {
        return gdtadv.getZresult(284, 0, this, stackTrace, leftName, maxStackTraceDepth);
    }

    private boolean appendStack(StackTraceElement[] stackTrace, StringBuilder report,
                                boolean arg3, String leftName) {
        return gdtadv.getZresult(285, 0, this, stackTrace, report, arg3, leftName);
    }

    public static String[] getPrimaryKeys(SettingsCache service) {
        // The result is cast to String[], so a value of any other type throws ClassCastException
        // here.
        return (String[]) gdtadv.getobjresult(286, 1, service);
    }

    private void logWarning(String key, String type) {
        gdtadv.getVresult(287, 0, this, key, type);
    }

    private void logWarningWithCount(String key, String type, String suffix, int index) {
        gdtadv.getVresult(288, 0, this, key, type, suffix, index);
    }

    public static SettingsCache getInstance() {
        // Cast to SettingsCache. This call is separate from InstanceHolder.get, which returns the
        // holder's field directly.
        return (SettingsCache) gdtadv.getobjresult(289, 1);
    }

    private void logError(String error) {
        gdtadv.getVresult(290, 0, this, error);
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    private void logDebug(String msg) {
        gdtadv.getVresult(292, 0, this, msg);
    }
}
