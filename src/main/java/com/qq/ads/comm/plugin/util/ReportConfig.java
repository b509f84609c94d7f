/*
 * Holds report state in public fields: key, type and value arrays, a JSON config, tags, a listener
 * list and per-key counts. Every method hands its work to gdtadv. Each call passes a numeric id,
 * then 0 with this for instance methods or 1 for static ones, then the method's own arguments. It
 * returns the result of the matching getVresult, getZresult, getIresult or getobjresult, cast
 * where needed. Construction itself forwards through init, so every new instance, including the
 * holder's, runs that call before any caller gets it.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.request.AdRequestInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

public class ReportConfig {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 16);

    public String[] keys;
    public String[] types;
    public String[] values;
    public JSONObject config;
    public String[] tags;
    /**
     * These are thread-safe collections, so the listener list and the counts can be read and
     * changed from several threads without outside locking.
     */
    public CopyOnWriteArrayList<String> listeners;
    public ConcurrentHashMap<String, Integer> counts;
    public boolean enabled;

    public ReportConfig() {
        // Runs during construction, so the id 291 call receives an object whose fields all still
        // hold their defaults: null arrays, map and list, and enabled false.
        init();
    }

    private void report(int code, String key, String message, int count, AdRequestInfo info) {
        gdtadv.getVresult(278, 0, this, code, key, message, count, info);
    }

    private void reportKey(String key, String message) {
        gdtadv.getVresult(279, 0, this, key, message);
    }

    private void reportMatch(String key, String type, String message, int count) {
        gdtadv.getVresult(280, 0, this, key, type, message, count);
    }

    private boolean matchesAny(int code, StackTraceElement[] elements, String key, String[] patterns, int depth) {
        return gdtadv.getZresult(281, 0, this, code, elements, key, patterns, depth);
    }

    /**
     * Static form of the private matchesAny: it passes 1 and the given instance in place of this,
     * so whatever reportConfig the caller supplies, null included, is handed on unchanged.
     */
    public static boolean matchesAny(ReportConfig reportConfig, int code, StackTraceElement[] elements, String key,
            String[] patterns, int depth) {
        return gdtadv.getZresult(282, 1, reportConfig, code, elements, key, patterns, depth);
    }

    /**
     * Static form of matchesStack, built the same way with id 283 and the supplied instance in
     * place of this.
     */
    public static boolean matchesStack(ReportConfig reportConfig, StackTraceElement[] elements, String key, int depth) {
        return gdtadv.getZresult(283, 1, reportConfig, elements, key, depth);
    }

    private boolean matchesStack(StackTraceElement[] elements, String key, int depth) {
        return gdtadv.getZresult(284, 0, this, elements, key, depth);
    }

    private boolean appendStack(StackTraceElement[] elements, StringBuilder builder, boolean matched, String key) {
        return gdtadv.getZresult(285, 0, this, elements, builder, matched, key);
    }

    public static String[] getKeys(ReportConfig reportConfig) {
        return (String[]) gdtadv.getobjresult(286, 1, reportConfig);
    }

    private void saveKey(String key, String message) {
        gdtadv.getVresult(287, 0, this, key, message);
    }

    private void saveMatch(String key, String type, String message, int count) {
        gdtadv.getVresult(288, 0, this, key, type, message, count);
    }

    /**
     * Forwards id 289 with no receiver; the result is cast to ReportConfig, so any other kind of
     * object returned fails with ClassCastException here.
     */
    public static ReportConfig getInstance() {
        return (ReportConfig) gdtadv.getobjresult(289, 1);
    }

    private void remove(String key) {
        gdtadv.getVresult(290, 0, this, key);
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    private void add(String key) {
        gdtadv.getVresult(292, 0, this, key);
    }

    public int indexOf(String key) {
        return gdtadv.getIresult(293, 0, this, key);
    }

    public void clear() {
        gdtadv.getVresult(294, 0, this);
    }

    public void put(String key, int value) {
        gdtadv.getVresult(295, 0, this, key, value);
    }

    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }

    public int countOf(String key) {
        return gdtadv.getIresult(297, 0, this, key);
    }

    /**
     * INSTANCE is built when the holder class is first initialised, for example on the first read
     * of INSTANCE or the first call to its getInstance. The field is public and non-final, so
     * other code can replace it.
     */
    public static class InstanceHolder {
        public static ReportConfig INSTANCE = new ReportConfig();

        public static ReportConfig getInstance() {
            return INSTANCE;
        }
    }

}
