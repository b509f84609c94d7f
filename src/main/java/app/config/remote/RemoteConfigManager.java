package app.config.remote;

import android.text.TextUtils;

import app.util.KvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pipeline's event lists, read from the stored remote config (a JSON object with the arrays
 * "realtime", "allowed" and "filtered"): realtime events are sent at once, only allowed events pass
 * in restricted mode, filtered events are kept back (the last one of each is held).
 */
public class RemoteConfigManager {
    public static final String CONFIG_KEY = "remote_event_config";
    public static RemoteConfigManager instance;

    public final List<String> realtimeEvents = new ArrayList<>();
    public final List<String> allowedEvents = new ArrayList<>();
    public final List<String> filteredEvents = new ArrayList<>();
    public final HashMap<String, Map<String, Object>> heldEvents = new HashMap<>();

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void fetchConfig() {
        realtimeEvents.clear();
        allowedEvents.clear();
        filteredEvents.clear();
        String config = KvStore.getString(CONFIG_KEY, "");
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            readList(json.optJSONArray("realtime"), realtimeEvents);
            readList(json.optJSONArray("allowed"), allowedEvents);
            readList(json.optJSONArray("filtered"), filteredEvents);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void readList(JSONArray array, List<String> out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optString(i));
        }
    }

    public boolean isRealtimeEvent(String event) {
        return realtimeEvents.contains(event);
    }

    public boolean isEventAllowed(String event) {
        return allowedEvents.contains(event);
    }

    public int findEventIndex(String event) {
        return filteredEvents.indexOf(event);
    }

    public void updateFilteredEvent(int index, String event, Map<String, Object> extras) {
        heldEvents.put(event, extras);
    }
}
