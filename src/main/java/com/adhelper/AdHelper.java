package com.adhelper;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ad positions and their rules, from the ad config JSON ({@link #applyConfig}):
 * {"videoLimit": n, "positions": {"name": {"type", "placementId", "source", "category", "openType",
 * "limit", "minLevel", "maxLevel", "params": {...}}}}. A position may be opened at most "limit" times a session
 * (0: no limit), and video positions together at most "videoLimit" times.
 */
public class AdHelper {
    private static final Map<String, JSONObject> positions = new HashMap<>();
    private static final Map<String, Integer> openCounts = new HashMap<>();
    private static int videoLimit;
    private static int videoOpens;
    private static long lastShown;

    public static synchronized void applyConfig(String json) {
        try {
            JSONObject config = new JSONObject(json);
            positions.clear();
            JSONObject list = config.optJSONObject("positions");
            if (list != null) {
                for (Iterator<String> it = list.keys(); it.hasNext(); ) {
                    String name = it.next();
                    positions.put(name, list.getJSONObject(name));
                }
            }
            videoLimit = config.optInt("videoLimit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void init() {
        openCounts.clear();
        videoOpens = 0;
    }

    public static synchronized JSONObject getPosition(String name) {
        return name == null ? null : positions.get(name);
    }

    public static synchronized Iterable<String> positionNames() {
        return new java.util.ArrayList<>(positions.keySet());
    }

    /** The position exists and has not reached its own limit, nor (for video) the video limit. */
    public static synchronized boolean isAllowed(String name) {
        JSONObject position = getPosition(name);
        if (position == null) {
            return false;
        }
        int limit = position.optInt("limit");
        Integer opened = openCounts.get(name);
        if (limit > 0 && opened != null && opened >= limit) {
            return false;
        }
        return !isVideo(position) || videoLimit <= 0 || videoOpens < videoLimit;
    }

    public static synchronized boolean isOpenInLevel(String name, int level) {
        JSONObject position = getPosition(name);
        return position != null && level >= position.optInt("minLevel", 0)
                && level <= position.optInt("maxLevel", Integer.MAX_VALUE);
    }

    public static synchronized boolean typeExists(String category) {
        for (JSONObject position : positions.values()) {
            if (TextUtils.equals(position.optString("category"), category)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized String getParam(String name, String key) {
        JSONObject position = getPosition(name);
        JSONObject params = position == null ? null : position.optJSONObject("params");
        return params == null ? "" : params.optString(key);
    }

    /** Video opens left this session; -1 when there is no video limit. */
    public static synchronized int videoOpensLeft() {
        return videoLimit <= 0 ? -1 : Math.max(0, videoLimit - videoOpens);
    }

    public static String resolveName(String name) {
        return name;
    }

    /** The ad string of an allowed position (its entry with its name), else null. */
    public static synchronized String buildAdString(String name, int first, int second, int third, int fourth, int priority) {
        if (!isAllowed(name)) {
            return null;
        }
        try {
            JSONObject entry = new JSONObject(getPosition(name).toString());
            entry.put("name", name);
            entry.put("priority", priority);
            return new JSONArray().put(entry).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Counts one open of the position. */
    public static synchronized void recordName(String name) {
        Integer opened = openCounts.get(name);
        openCounts.put(name, opened == null ? 1 : opened + 1);
        if (isVideo(getPosition(name))) {
            videoOpens++;
        }
    }

    public static void reportOpened(int requestId) {
    }

    public static void reportAction(int requestId, int action) {
    }

    public static void handleSpecialName() {
    }

    /** Shown again no sooner than 30 s after the last time. */
    public static synchronized boolean canShow() {
        return System.currentTimeMillis() - lastShown >= 30_000L;
    }

    public static synchronized void markShown() {
        lastShown = System.currentTimeMillis();
    }

    public static String decodeSlotId(String slotId) {
        return slotId;
    }

    private static boolean isVideo(JSONObject position) {
        return position != null && position.optInt("type") == 3;
    }
}
