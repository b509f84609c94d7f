/*
 * Fetches per-event configuration from a remote endpoint and stores the results through
 * ConfigManager. requestConfig skips fetching when offline or when the cached record is still
 * valid; otherwise fetchConfigs builds a parameter map, including a JSON array of event names with
 * their stored text, and sends it synchronously through HttpUtils. parseConfig accepts only a zero
 * status code, stamps each requested event in expireTimes, then hands each returned item to
 * handleItem, which picks a store method by version and status. Requested events missing from the
 * reply get default records. The static requesting flag allows one fetch at a time, and
 * mainHandler forwards string messages to a background task.
 */
package com.xiaomi.onetrack.storage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiscInfo;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {
    /**
     * Fallback priority that getPriority uses when the item gives a value outside 0 to 100.
     */
    private static final int DEFAULT_WEIGHT = 100;
    /**
     * Two days in milliseconds; isConfigExpired treats a stored timestamp more than this far ahead
     * as expired, as well as any timestamp already in the past.
     */
    private static final long CACHE_EXPIRY_MS = 172800000L;

    private static final String hashKey = Base64DecryptUtils.decrypt(new byte[]{}, 4);

    /**
     * Per-event time before which isRequestExpired reports false; markPending fills it after a
     * successful response. The static block assigns a new map to it again.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
    /**
     * Thirty minutes in milliseconds, added to the current time by markPending and used by
     * isRequestExpired as the largest allowed distance into the future.
     */
    private static final long REFRESH_INTERVAL_MS = 1800000L;
    public static final String TEXT_B64_158 = Base64DecryptUtils.decrypt(new byte[]{}, 158);
    public static final String TEXT_B64_23 = Base64DecryptUtils.decrypt(new byte[]{}, 23);
    public static final String TEXT_B64_252 = Base64DecryptUtils.decrypt(new byte[]{}, 252);
    public static final String TEXT_HEX_76 = HexDecryptUtils.decrypt(new byte[]{}, 76);
    public static final String TEXT_B64_233 = Base64DecryptUtils.decrypt(new byte[]{}, 233);
    public static final String TEXT_HEX_38 = HexDecryptUtils.decrypt(new byte[]{}, 38);
    public static final String TEXT_B64_40 = Base64DecryptUtils.decrypt(new byte[]{}, 40);
    private static final String TEXT_B64_109 =
            Base64DecryptUtils.decrypt(new byte[]{}, 109);
    private static final String TEXT_HEX_217 = HexDecryptUtils.decrypt(new byte[]{}, 217);
    private static final String TEXT_HEX_119 = HexDecryptUtils.decrypt(new byte[]{}, 119);
    public static final String TEXT_HEX_208 = HexDecryptUtils.decrypt(new byte[]{}, 208);
    private static final String TEXT_HEX_144 = HexDecryptUtils.decrypt(new byte[]{}, 144);
    private static final String TEXT_HEX_50 = HexDecryptUtils.decrypt(new byte[]{}, 50);
    private static final String TEXT_B64_141 =
            Base64DecryptUtils.decrypt(new byte[]{}, 141);
    private static final String TEXT_HEX_19 = HexDecryptUtils.decrypt(new byte[]{}, 19);

    /**
     * Item status values read in handleItem: 0 and 1 go to storeItemWithLevel, 2 goes to
     * storeItem, and anything else is only logged.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_REFRESH = 2;
    private static final int STATE_NONE = 0;

    /**
     * Handler bound to the main looper; ConfigHandler.handleMessage therefore runs on the UI
     * thread and moves the work to TaskExecutor.
     */
    private static ConfigHandler mainHandler;

    /**
     * Created in the static block and handed out as is by getStateMap.
     */
    private static ConcurrentHashMap<String, Boolean> stateMap;
    /**
     * Guard held while fetchConfigs runs, so concurrent callers return at once instead of sending
     * a second request.
     */
    private static AtomicBoolean requesting;

    static {
        CloudConfigManager.requesting = new AtomicBoolean(false);
        CloudConfigManager.expireTimes = new ConcurrentHashMap<>();
        // The null second argument is ignored by the ConfigHandler constructor.
        CloudConfigManager.mainHandler = new ConfigHandler(Looper.getMainLooper(), null);
        CloudConfigManager.stateMap = new ConcurrentHashMap<>();
    }

    public static ConcurrentHashMap<String, Boolean> getStateMap() {
        return CloudConfigManager.stateMap;
    }

    public static ConfigHandler getMainHandler() {
        return CloudConfigManager.mainHandler;
    }

    /**
     * True when the event has no marker in expireTimes, when the marker has passed, or when the
     * marker lies more than thirty minutes ahead.
     */
    public static boolean needsRefresh(String eventName) {
        return isRequestExpired(eventName);
    }

    /**
     * Offline always yields false, so requestConfig logs and skips the fetch instead of trying it.
     * A missing record yields true.
     */
    private static boolean isConfigExpired(String eventName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(
                    new byte[]{}, 157));
            return false;
        }
        StoredRecord record = ConfigManager.getInstance().getRecord(eventName);
        if (record == null) {
            return true;
        }
        long expiryTime = record.timestamp;
        // Example: a record stamped three days from now is more than two days ahead, so it counts
        // as expired even though its time has not come.
        return expiryTime < System.currentTimeMillis() || expiryTime
                - System.currentTimeMillis() > CACHE_EXPIRY_MS;
    }

    private static boolean isRequestExpired(String eventName) {
        Long expiryTime = expireTimes.get(eventName);
        // Example: a marker set to now plus thirty minutes, checked ten minutes later, is twenty
        // minutes ahead, so the result is false; a marker pushed far ahead by a clock change
        // counts as expired.
        return expiryTime == null || expiryTime
                - System.currentTimeMillis() < 0 ||
                expiryTime - System.currentTimeMillis() > REFRESH_INTERVAL_MS;
    }

    /**
     * Fetches the whole list with no expiry or network check, unlike requestConfig.
     */
    public static void requestConfigs(List<String> eventList) {
        fetchConfigs(eventList);
    }

    /**
     * Fetches one event only when isConfigExpired says so, wrapping the name in a one-element
     * list.
     */
    public static void requestConfig(String eventName) {
        if (isConfigExpired(eventName)) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(eventName);
            fetchConfigs(arrayList);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 65),
                    HexDecryptUtils.decrypt(new byte[]{}, 112));
        }
    }

    /**
     * Builds a JSON array with one object per event holding its name and the text ConfigManager
     * stores for it. If an exception occurs, the items added so far are still returned.
     */
    private static String buildRequestItems(List<String> eventList) {
        JSONArray jSONArray = new JSONArray();
        try {
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject jSONObject = new JSONObject();
                String eventName = eventList.get(i);
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 50),
                        eventName);
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{},
                        250), ConfigManager.getInstance().getText(eventName));
                jSONArray.put(jSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    /**
     * Hands the raw response string to a ConfigTask on TaskExecutor, so the caller's thread is not
     * held.
     */
    public static void processConfigAsync(String responseStr) {
        TaskExecutor.execute(new ConfigTask(responseStr));
    }

    /**
     * Empty input is ignored. Exceptions, including a missing data object, are caught and logged,
     * so callers never see a parse failure.
     */
    public static void parseConfig(String responseStr, List<String> eventList) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(responseStr);
            // optInt returns 0 when the key is missing, so a response without a status code is
            // handled like a success.
            if (response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 50)) == 0) {
                // The markers are set before the items are processed, so a later failure in item
                // handling still suppresses needsRefresh for thirty minutes.
                markPending(eventList);
                JSONObject jSONObject = response.optJSONObject(HexDecryptUtils.decrypt(
                        new byte[]{}, 164));
                processConfigItems(jSONObject.optJSONArray(
                        HexDecryptUtils.decrypt(new byte[]{},
                                170)), eventList);
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 122),
                    Base64DecryptUtils.decrypt(new byte[]{}, 66) + e.toString());
        }
    }

    /**
     * Sets each event's marker to the current time plus thirty minutes; a null or empty list does
     * nothing.
     */
    private static void markPending(List<String> eventList) {
        if (eventList == null || eventList.size() == 0) {
            return;
        }
        for (int i = 0; i < eventList.size(); i++) {
            expireTimes.put(eventList.get(i), System.currentTimeMillis() +
                    REFRESH_INTERVAL_MS);
        }
    }

    /**
     * Runs the HTTP request on the calling thread, so it should be invoked off the main thread.
     * Events passed while another fetch is running are dropped, not queued.
     */
    private static void fetchConfigs(List<String> eventList) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{},
                191) + eventList.toString());
        if (MiscInfo.isRequestBlocked(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
            return;
        }
        // Only the caller that switches the flag from false to true goes on.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String oaid;
        try {
            oaid = OaidManager.getInstance().getOaid(ContextHolder.getContext());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{},
                    66), oaid);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{},
                    153), MiscInfo.getSystemVersion());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), MiscInfo.getSystemRegion());
            // Same key as the previous entry, so this value replaces it
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), MiscInfo.isGlobalBuild() ? HexDecryptUtils.decrypt(
                    new byte[]{}, 27) : HexDecryptUtils.decrypt(new byte[]{}, 136));
            // map is the same object as hashMap, so these puts go into the request parameters too.
            Map<String, String> map = hashMap;
            map.put(
                    HexDecryptUtils.decrypt(new byte[]{}, 15),
                    Base64DecryptUtils.decrypt(new byte[]{}, 141));
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 143),
                    ContextHolder.getAppId());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), MiscInfo.getLocale());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), DeviceUtil.getModel());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{},
                    123), MiscInfo.getBuildType());
            // The request items hold each event name together with its stored text from
            // ConfigManager.
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{},
                    163), buildRequestItems(eventList));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), ContextHolder.getAppVersion());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{},
                    40), Base64DecryptUtils.decrypt(new byte[]{}, 198));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 24),
                    HexDecryptUtils.decrypt(new byte[]{}, 106));
            String DETAIL_URL = DeviceInfo.getInstance().getConfigUrl();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},
                    181), Base64DecryptUtils.decrypt(new byte[]{}, 127) + DETAIL_URL);
            // Blocking call; its reply goes straight to parseConfig on this same thread.
            String resp = HttpUtils.sendWithParams(DETAIL_URL, hashMap, true);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{},
                    37) + resp);
            parseConfig(resp, eventList);
        } catch (Exception exception) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{},
                    69) + exception.getMessage());
        } finally {
            // Reset in finally, so a thrown exception cannot leave every later fetch blocked.
            requesting.set(false);
        }
    }

    /**
     * A single expiry value is computed once and shared by every record written during this
     * response.
     */
    private static void processConfigItems(JSONArray items, List<String> eventList) throws JSONException {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 58));
        // Expire somewhere between one and two days from now
        long j = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        // When the reply has no items at all, every requested event gets a default record.
        if (items != null && items.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject jSONObject = items.optJSONObject(i);
                // Entries that are not JSON objects give an empty name and are skipped, so they
                // are neither stored nor counted as configured.
                String eventName = jSONObject == null ? "" :
                        jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{},
                                97));
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{},
                        89) + eventName);
                if (!TextUtils.isEmpty(eventName)) {
                    list.add(eventName);
                    handleItem(eventName, jSONObject, j);
                }
            }
            // Requested events left out of the reply get default records; this mutates the
            // caller's list.
            removeStale(eventList, j, list);
        } else {
            storeDefaultItems(eventList, j);
        }
    }

    /**
     * Decides from the version whether the item replaces what is stored. Example: stored 3,
     * incoming 3 only refreshes the expiry through storeItemOnly; stored 3, incoming 4, or stored
     * 0 with any incoming version, goes on to the status switch.
     */
    private static void handleItem(String eventName, JSONObject itemConfig, long defaultExpiry) throws JSONException {
        int version = itemConfig == null ? 0 : itemConfig.optInt(Base64DecryptUtils.decrypt(
                new byte[]{}, 187));
        int storedVersion = ConfigManager.getInstance().getIntValue(eventName);
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 42) + storedVersion + HexDecryptUtils.decrypt(new byte[]{}, 60) + version);
        if (storedVersion > 0 && version <= storedVersion) {
            storeItemOnly(itemConfig, defaultExpiry);
            return;
        }
        // optInt gives 0 when the status key is missing, which selects the STATE_OFF path.
        int status = itemConfig != null ? itemConfig.optInt(Base64DecryptUtils.decrypt(
                new byte[]{}, 195)) : -1;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 55),
                HexDecryptUtils.decrypt(new byte[]{},
                        96) + status);
        switch (status) {
            case STATE_OFF:
            case STATE_ON:
                storeItemWithLevel(itemConfig, defaultExpiry, version);
                break;
            case STATE_REFRESH:
                storeItem(itemConfig, defaultExpiry);
                break;
            default:
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                        Base64DecryptUtils.decrypt(new byte[]{}, 151));
                break;
        }
    }

    /**
     * Stores a full record only when the item has the required key; its extras come from
     * attachRules, which yields null if merging throws.
     */
    private static void storeItem(JSONObject itemConfig, long defaultExpiry) {
        ArrayList storedRecords = new ArrayList();
        if (itemConfig != null && itemConfig.has(Base64DecryptUtils.decrypt(new byte[]{},
                46))) {
            StoredRecord record = new StoredRecord();
            record.payload = itemConfig.optString(Base64DecryptUtils.decrypt(new byte[]{},
                    204));
            record.key = itemConfig.optString(Base64DecryptUtils.decrypt(new byte[]{},
                    72));
            record.flags = getPriority(itemConfig);
            record.timestamp = defaultExpiry;
            record.extras = attachRules(record.key, itemConfig);
            storedRecords.add(record);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{},
                    171), Base64DecryptUtils.decrypt(new byte[]{},
                    130));
        }
        if (!storedRecords.isEmpty()) {
            ConfigManager.getInstance().saveRecordsAsync(storedRecords);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                    Base64DecryptUtils.decrypt(new byte[]{}, 39));
        }
    }

    /**
     * The saved record carries only the key and the new expiry; the payload, flags and extras are
     * left at their defaults.
     */
    private static void storeItemOnly(JSONObject itemConfig, long defaultExpiry) {
        ArrayList storedRecords = new ArrayList();
        if (itemConfig != null) {
            StoredRecord record = new StoredRecord();
            record.key = itemConfig.optString(Base64DecryptUtils.decrypt(new byte[]{},
                    158));
            record.timestamp = defaultExpiry;
            storedRecords.add(record);
        }
        if (!storedRecords.isEmpty()) {
            ConfigManager.getInstance().saveRecordsAsync(storedRecords);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{},
                    21));
        }
    }

    /**
     * Saves the whole item as the record's extras, after adding the stored rule array to it when
     * the item brings none, so the passed object is modified.
     */
    private static void storeItemWithLevel(JSONObject itemConfig, long defaultExpiry, int version) throws JSONException {
        ArrayList storedRecords = new ArrayList();
        if (itemConfig != null) {
            StoredRecord record = new StoredRecord();
            record.payload = itemConfig.optString(HexDecryptUtils.decrypt(
                    new byte[]{},
                    243));
            record.key = itemConfig.optString(HexDecryptUtils.decrypt(
                    new byte[]{},
                    178));
            record.flags = getPriority(itemConfig);
            record.timestamp = defaultExpiry;
            // Carry over the stored rules when the new config brings none
            if (!itemConfig.has(HexDecryptUtils.decrypt(new byte[]{}, 54))) {
                StoredRecord storedRecord = ConfigManager.getInstance().getRecord(
                        record.key);
                if (storedRecord != null && storedRecord.extras != null && storedRecord.extras
                        .optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 132)) != null) {
                    JSONArray inner = storedRecord.extras.optJSONArray(
                            HexDecryptUtils.decrypt(new byte[]{},
                                    185));
                    itemConfig.put(Base64DecryptUtils.decrypt(new byte[]{}, 115),
                            inner);
                }
            }
            record.extras = itemConfig;
            storedRecords.add(record);
        }
        if (!storedRecords.isEmpty()) {
            ConfigManager.getInstance().saveRecordsAsync(storedRecords);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        }
    }

    /**
     * Example: a value of 150 or -5 becomes 100, 40 stays 40, and a missing key gives 100.
     */
    private static int getPriority(JSONObject itemConfig) {
        int priority = 100;
        try {
            priority = itemConfig.optInt(HexDecryptUtils.decrypt(new byte[]{},
                    24), 100);
            if (priority < 0 || priority > 100) {
                priority = DEFAULT_WEIGHT;
            }
        } catch (Exception exception) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{},
                    10) + exception.getMessage());
        }
        return priority;
    }

    /**
     * Merges the stored record's array with the item's array, writes the result back into the item
     * and returns that same object; any exception yields null.
     */
    private static JSONObject attachRules(String key, JSONObject itemConfig) {
        try {
            StoredRecord record = ConfigManager.getInstance().getRecord(key);
            JSONArray array = record != null && record.extras != null ? record.extras.optJSONArray(
                    Base64DecryptUtils.decrypt(new byte[]{}, 63)) : null;
            JSONArray array2 = itemConfig.optJSONArray(HexDecryptUtils.decrypt(
                    new byte[]{}, 73));
            itemConfig.put(HexDecryptUtils.decrypt(new byte[]{}, 149),
                    mergeArrays(array, array2));
            return itemConfig;
        } catch (Exception exception) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                    HexDecryptUtils.decrypt(new byte[]{}, 116) + exception.toString());
            return null;
        }
    }

    /**
     * Starts from the existing array itself, so removals and appends change the stored record's
     * array in place. A null existing array is created only when an item must be appended.
     */
    private static JSONArray mergeArrays(JSONArray existing, JSONArray incoming) {
        JSONArray merged = existing;
        try {
            // For each incoming entry, the first existing entry with the same id is removed before
            // the incoming one is considered.
            for (int i = 0; incoming != null && i < incoming.length(); i++) {
                JSONObject item = incoming.optJSONObject(i);
                String id = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 221));
                // Drop the existing entry with the same id before adding the new one
                for (int j = 0; merged != null && j < merged.length(); j++) {
                    JSONObject existingItem = merged.optJSONObject(j);
                    String existingId = existingItem.optString(Base64DecryptUtils
                            .decrypt(new byte[]{}, 176));
                    if (TextUtils.equals(id, existingId)) {
                        merged.remove(j);
                        break;
                    }
                }
                // The incoming entry is appended when it lacks the first field, or has the second
                // field with a value other than the constant; otherwise it only removes its match.
                // Example: existing a and b, with an appendable b incoming, gives a followed by
                // the new b.
                if (!item.has(Base64DecryptUtils.decrypt(new byte[]{}, 204)) || item.has(HexDecryptUtils
                        .decrypt(new byte[]{}, 199)) &&
                        !TextUtils.equals(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 53)),
                                Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(item);
                }
            }
        } catch (Exception exception) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 239) + exception.toString());
        }
        return merged;
    }

    /**
     * Runs only when the counts differ, then removes every configured name from the requested list
     * and stores defaults for the rest. Example: requested x, y and z with only x configured gives
     * defaults for y and z.
     */
    private static void removeStale(List<String> requested, long expiry, List<String> configured) {
        try {
            if (requested.size() != configured.size()) {
                requested.removeAll(configured);
                storeDefaultItems(requested, expiry);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 84) + e.toString());
        }
    }

    /**
     * Writes one record per event with priority 100, no payload and the given expiry. An empty
     * list is still passed to saveRecordsAsync, and a null list throws and is logged.
     */
    private static void storeDefaultItems(List<String> eventList, long defaultExpiry) {
        try {
            ArrayList storedRecords = new ArrayList();
            for (int i = 0; i < eventList.size(); i++) {
                StoredRecord record = new StoredRecord();
                record.key = eventList.get(i);
                record.flags = 100;
                record.timestamp = defaultExpiry;
                storedRecords.add(record);
            }
            ConfigManager.getInstance().saveRecordsAsync(storedRecords);
        } catch (Exception e ) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 7),
                    HexDecryptUtils.decrypt(new byte[]{},
                            100) + e.toString());
        }
    }

    /**
     * Hands the item to a RetryScheduleTask on TaskExecutor without reading it here.
     */
    public static void submitResponse(JSONObject item) {
        TaskExecutor.execute(new RetryScheduleTask(item));
    }

    /**
     * Handles only messages whose what equals 0; any other value is logged and dropped. A
     * non-string obj fails the cast, and the error is caught and logged.
     */
    public static class ConfigHandler extends Handler {

        /**
         * The ConfigTask argument is not used; only the looper reaches the Handler.
         */
        public ConfigHandler(Looper mainLooper, ConfigTask configTask) {
            this(mainLooper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(
                    new byte[]{}, 148) +
                    message.what);
            if (message.what == STATE_OFF) {
                Object responseBody = message.obj;
                if (responseBody != null) {
                    try {
                        String configStr = (String) responseBody;
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 219) + configStr);
                        // The string is handled off the main thread by ConfigMessageTask, which
                        // receives this handler as well.
                        TaskExecutor.execute(new ConfigMessageTask(this, configStr));
                    } catch (Exception exception) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 43),
                                Base64DecryptUtils.decrypt(new byte[]{}, 168) + exception.getMessage());
                    }
                } else {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 136));
                }
            }
        }

        /**
         * Called by the public constructor, which takes the extra ConfigTask argument.
         */
        private ConfigHandler(Looper looper) {
            super(looper);
        }
    }
}
