/*
 * Fetches remote configuration for named entries, throttles repeated requests and stores the
 * returned items through ConfigManager. A request goes through requestConfig, which posts device
 * and app details together with each name and its stored version. parseResponse then marks the
 * names as fetched and sends each returned item to one of several save paths, chosen by its
 * version and mode fields. Stored records carry an expiry one to two days ahead, which isExpired
 * checks, while cacheExpiry holds a separate thirty-minute throttle read by shouldFetch. A static
 * AtomicBoolean lets only one request run at a time, and ConfigHandler and the task methods hand
 * parsing and sending to TaskExecutor.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceIdProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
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

/**
 * Every member is static, so the throttle map, the fetching flag and the handler are shared by all
 * callers in the process.
 */
public class CloudConfigManager {
    public static final String KEY_APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 140);

    public static final String KEY_DEVICE_ID = HexDecryptUtils.decrypt(new byte[]{}, 231);
    public static final String KEY_REGION = HexDecryptUtils.decrypt(new byte[]{}, 153);
    public static final String KEY_CHANNEL = HexDecryptUtils.decrypt(new byte[]{}, 87);
    public static final String KEY_SDK_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 141);
    public static final String KEY_PACKAGE = HexDecryptUtils.decrypt(new byte[]{}, 208);
    public static final String KEY_PROCESS = HexDecryptUtils.decrypt(new byte[]{}, 64);
    private static final String KEY_TIMESTAMP = HexDecryptUtils.decrypt(new byte[]{}, 116);
    private static final String KEY_CONFIG = HexDecryptUtils.decrypt(new byte[]{}, 233);
    private static final String KEY_ENTRIES = Base64DecryptUtils.decrypt(new byte[]{}, 235);
    public static final String KEY_URL = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    private static final String KEY_CODE = Base64DecryptUtils.decrypt(new byte[]{}, 77);
    private static final String KEY_MESSAGE = Base64DecryptUtils.decrypt(new byte[]{}, 77);
    private static final String KEY_STATUS = Base64DecryptUtils.decrypt(new byte[]{}, 86);
    private static final String KEY_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 217);

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_PLAIN = 0;
    private static final int MODE_SAMPLE = 1;
    private static final int MODE_FILTER = 2;

    private static final int MAX_PERCENT = 100;

    /**
     * Equals 1,800,000 ms; markFetched writes it and isFetchDue reads it.
     */
    private static final long THIRTY_MINUTES_MS = 30L * 60L * 1000L;

    /**
     * Equals 172,800,000 ms, the widest gap isExpired accepts between now and a stored expiry
     * time.
     */
    private static final long TWO_DAYS_MS = 2L * 24L * 60L * 60L * 1000L;

    private static final String DEFAULT_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 150);

    // Time until which a config name is not requested again
    private static ConcurrentHashMap<String, Long> cacheExpiry = new ConcurrentHashMap<>();

    /**
     * Exposed only through getEnabledCache; no method shown here reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> enabledCache = new ConcurrentHashMap<>();

    // Guards against concurrent config requests
    private static AtomicBoolean fetching = new AtomicBoolean(false);

    public static ConcurrentHashMap getEnabledCache() {
        return enabledCache;
    }

    /**
     * Built at class load on the main looper, so handleMessage runs on the main thread whatever
     * thread sends the message.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Reads only the thirty-minute throttle that markFetched sets. It does not look at the stored
     * config or its expiry, which fetchConfig checks instead.
     */
    public static boolean shouldFetch(String str) {
        return isFetchDue(str);
    }

    // True when the stored config is missing or its expiry time is outside the valid range
    private static boolean isExpired(String str) {
        // Without a network it reports the config as still valid, so fetchConfig returns without
        // trying a request that would fail.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 113));
            return false;
        }
        CacheRecord config = ConfigManager.getInstance().getConfig(str);
        if (config == null) {
            return true;
        }
        // createdTime holds an expiry time, set by handleConfigArray to a point one to two days
        // ahead, not a creation time.
        long createdTime = config.createdTime;
        // The second test catches expiries more than two days ahead, for example after the device
        // clock moved backwards. An expiry of now plus three days counts as expired.
        if (createdTime < System.currentTimeMillis() ||
                createdTime - System.currentTimeMillis() > TWO_DAYS_MS) {
            return true;
        }
        return false;
    }

    // True when no request for this name was made within the last thirty minutes
    private static boolean isFetchDue(String str) {
        Long l = cacheExpiry.get(str);
        if (l == null) {
            return true;
        }
        // The upper bound also handles a clock set back. A stamp of now plus 40 minutes exceeds 30
        // minutes and makes the name due again.
        return l - System.currentTimeMillis() < 0 ||
                l - System.currentTimeMillis() > THIRTY_MINUTES_MS;
    }

    /**
     * Skips both the expiry check and the throttle and goes straight to requestConfig on the
     * calling thread.
     */
    public static void fetchConfigs(final List list) {
        requestConfig(list);
    }

    public static void fetchConfig(String str) {
        // A missing record or an out-of-range expiry passes this check. Without a network
        // isExpired returns false, so nothing is sent.
        if (!isExpired(str)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 205));
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(str);
        requestConfig(arrayList);
    }

    /**
     * Gives one JSON object per name, pairing the name with the version ConfigManager holds for
     * it. For ["a","b"] it yields a two-element array. An exception stops the loop, and the
     * objects built up to that point are still returned.
     */
    private static String buildRequestJson(List<String> list) {
        JSONArray jSONArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), str);
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 88), ConfigManager.getInstance().getConfigVersion(str));
                jSONArray.put(jSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    /**
     * Runs the request through ConfigRequestTask on TaskExecutor instead of on the caller's
     * thread.
     */
    public static void fetchConfigAsync(String str) {
        TaskExecutor.execute(new ConfigRequestTask(str));
    }

    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 154) + message.what);

            // Only messages with what 0 carry a response string. Other codes are just logged.
            if (message.what == 0 && message.obj != null) {
                try {
                    // A non-String obj throws ClassCastException here, which the catch below logs.
                    String jsonStr = (String) message.obj;
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 56) + jsonStr);
                    // Parsing is handed to a background task so the main thread does no JSON work.
                    TaskExecutor.execute(new ConfigParseTask(this, jsonStr));
                } catch (Exception e) {
                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 49) + e.getMessage());
                }
            } else if (message.what == 0 && message.obj == null) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 78));
            }
        }
    }

    private static void requestConfig(List list) {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 170) + list.toString());
        // When this check reports disabled, the request is skipped before the fetching flag is
        // touched.
        if (CommonUtil.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 99)))
            return;
        // A call made while another request is running returns at once. Its names are dropped, not
        // queued, so a caller must retry later.
        if (!fetching.compareAndSet(false, true)) {
            return;
        }

        Map<String, String> reqMap = new HashMap<>();
        try {
            Context context = AppInfo.getContext();

            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 31), OaidManager.getInstance().getOaid(context));
            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), CommonUtil.getOsVersion());
            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), CommonUtil.getSystemVersion());
            reqMap.put(HexDecryptUtils.decrypt(new byte[]{}, 235), CommonUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 218) : HexDecryptUtils.decrypt(new byte[]{}, 90));
            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 55));
            reqMap.put(HexDecryptUtils.decrypt(new byte[]{}, 108), AppInfo.getAppVersion());
            reqMap.put(HexDecryptUtils.decrypt(new byte[]{}, 103), CommonUtil.getRegion());
            reqMap.put(HexDecryptUtils.decrypt(new byte[]{}, 98), DeviceUtil.getDeviceModel());
            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), CommonUtil.getLanguage());
            // The names and stored versions from buildRequestJson let the server decide which
            // items to send back.
            reqMap.put(HexDecryptUtils.decrypt(new byte[]{}, 83), buildRequestJson(list));
            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), AppInfo.getChannel());
            reqMap.put(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 140));
            reqMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 193));
            String url = DeviceIdProvider.getInstance().getConfigUrl();
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 254) + url);
            // postForm blocks, so requestConfig must not run on the main thread; fetchConfigAsync
            // offers a background path.
            String postForm = HttpHelper.postForm(url, reqMap, true);

            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 167) + postForm);
            // Parsing happens while the flag is still held, so its writes to cacheExpiry finish
            // before another request can start.
            parseResponse(postForm, list);

        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 205) + e.getMessage());
        } finally {
            // Cleared in finally so that a failed request, or one that threw, never leaves later
            // requests blocked.
            fetching.set(false);
        }
    }

    public static void parseResponse(String str, List<String> list) {
        // An empty response returns before markFetched, so the names stay due and may be requested
        // again at once.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt gives 0 when the status field is missing, so such a response is handled the
            // same as a success.
            if (jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 221)) == 0) {
                // The throttle is set before the items are processed, so it holds even if handling
                // the data throws below.
                markFetched(list);
                JSONObject optJSONObject = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 191));
                // If the data object is missing, optJSONObject returns null and this call throws.
                // The catch logs it, and nothing is saved.
                handleConfigArray(optJSONObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 20)), list);
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 108) + e.toString());
        }
    }

    /**
     * Gives every requested name a stamp of now plus thirty minutes, which isFetchDue compares
     * against.
     */
    private static void markFetched(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            cacheExpiry.put(list.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MS);
        }
    }

    private static void handleConfigArray(JSONArray jSONArray, List<String> list) throws JSONException {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 13));
        // Expiry falls between one and two days from now
        long currentTimeMillis = System.currentTimeMillis() + 86400000 + (long) (new Random().nextInt(86400000));

        // A success with no items still stores a default record for every requested name, so each
        // name gets a fresh expiry.
        if (jSONArray == null || jSONArray.length() <= 0) {
            saveListEntries(list, currentTimeMillis);
            return;
        }
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            // Elements that are not objects give an empty name and are skipped, both for saving
            // and for the list of returned names.
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            String str = optJSONObject == null ? "" : optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 101));
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 99) + str);
            if (!TextUtils.isEmpty(str)) {
                arrayList.add(str);
                // All items from one response share the same random expiry value j.
                handleConfigItem(str, optJSONObject, currentTimeMillis);
            }
        }
        // Names that were requested but not returned get default records next.
        refreshIfChanged(list, currentTimeMillis, arrayList);
    }

    private static void handleConfigItem(String str, JSONObject jSONObject, long j) throws JSONException {
        // A missing version reads as 0, so it never passes the up-to-date test against a positive
        // stored version.
        int optInt = jSONObject == null ? 0 : jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 109));
        int configInt = ConfigManager.getInstance().getConfigInt(str);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 113) + configInt + HexDecryptUtils.decrypt(new byte[]{}, 38) + optInt);
        // Example: stored version 5 and returned version 5 or lower keep the stored content and
        // only renew the expiry. A stored version of 0 always takes the full path.
        if (configInt > 0 && optInt <= configInt) {
            saveBasicItem(jSONObject, j);
            return;
        }
        // A missing mode field reads as 0 and takes the extras path. The -1 default applies only
        // to a null object.
        int policyMode = jSONObject != null ? jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 219)) : -1;
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 46) + policyMode);
        if (policyMode == 0 || policyMode == 1) {
            saveItemWithExtras(jSONObject, j, optInt);
        } else if (policyMode == 2) {
            saveItemWithPolicy(jSONObject, j);
        } else {
            // Unknown modes leave the stored record unchanged, including its expiry.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 236));
        }
    }

    /**
     * Saves only when the item holds one specific field. The item's array is merged into the
     * stored one by attachMergedArray, which returns null on error, and that null is then stored
     * as extras.
     */
    private static void saveItemWithPolicy(JSONObject jSONObject, long j) {
        CacheRecord cacheRecord;
        ArrayList arrayList = new ArrayList();
        if (jSONObject == null || !jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
            cacheRecord = null;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 145));
        } else {
            cacheRecord = new CacheRecord();
            cacheRecord.source = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 68));
            cacheRecord.key = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 109));
            cacheRecord.signature = parsePercent(jSONObject);
            cacheRecord.createdTime = j;
            cacheRecord.extras = attachMergedArray(cacheRecord.key, jSONObject);
        }
        if (cacheRecord != null) {
            arrayList.add(cacheRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().persistConfigsAsync(arrayList);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 115));
        }
    }

    /**
     * Builds a record holding only the key and the new expiry; the other fields of CacheRecord are
     * left at their defaults.
     */
    private static void saveBasicItem(JSONObject jSONObject, long j) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.key = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 180));
            cacheRecord.createdTime = j;
            arrayList.add(cacheRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().persistConfigsAsync(arrayList);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 172));
        }
    }

    /**
     * The response object itself becomes extras, so the put below changes the same object that is
     * stored.
     */
    private static void saveItemWithExtras(JSONObject jSONObject, long j, int i) throws JSONException {
        CacheRecord cacheRecord;
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            cacheRecord = new CacheRecord();
            cacheRecord.source = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 29));
            cacheRecord.key = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 30));
            cacheRecord.signature = parsePercent(jSONObject);
            cacheRecord.createdTime = j;
            // Keep the previously stored array when the new item does not carry one
            if (!jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 154))) {
                CacheRecord config = ConfigManager.getInstance().getConfig(cacheRecord.key);
                if (config != null && config.extras != null && config.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 190)) != null) {
                    JSONArray optJSONArray = config.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 51));
                    jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), optJSONArray);
                }
            }
            cacheRecord.extras = jSONObject;
        } else {
            cacheRecord = null;
        }
        if (cacheRecord != null) {
            arrayList.add(cacheRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().persistConfigsAsync(arrayList);
        } else {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 45));
        }
    }

    /**
     * Returns the percentage field clamped to 0–100. A missing or non-numeric value gives 100 and
     * so does any out-of-range value: 150 and -5 both become 100, while 30 stays 30.
     */
    private static int parsePercent(JSONObject jSONObject) {
        try {
            int optInt = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 246), MAX_PERCENT);
            if (optInt < 0 || optInt > MAX_PERCENT) {
                return MAX_PERCENT;
            }
            return optInt;
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 21) + e.getMessage());
            return MAX_PERCENT;
        }
    }

    /**
     * Reads the array from the stored record's extras and merges the item's own array into it. The
     * result is written back into the item, which is then returned. Any exception makes it return
     * null.
     */
    private static JSONObject attachMergedArray(String str, JSONObject jSONObject) {
        try {
            CacheRecord config = ConfigManager.getInstance().getConfig(str);
            JSONArray optJSONArray = config != null && config.extras != null ? config.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 206)) : null;
            JSONArray optJSONArray2 = jSONObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 196));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), mergeArrays(optJSONArray, optJSONArray2));
            return jSONObject;
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 66) + e.toString());
            return null;
        }
    }

    // Replaces matching entries of the stored array with the new ones and appends the rest
    private static JSONArray mergeArrays(JSONArray jSONArray, JSONArray jSONArray2) {
        // mergeArrays edits the array object it receives in place.
        int i = 0;
        while (true) {
            try {
                // A null incoming array returns the stored array unchanged. A null stored array
                // stays null unless something is appended.
                if (jSONArray2 == null || i >= jSONArray2.length()) {
                    return jSONArray;
                }
                // An element that is not an object makes the next call throw. The catch then
                // returns whatever has been merged so far.
                JSONObject optJSONObject = jSONArray2.optJSONObject(i);
                String optString = optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 103));
                // Only the first stored entry with the same identifying string is removed. For
                // example, stored [a, b] with incoming b yields [a] before the append.
                for (int i2 = 0; jSONArray != null && i2 < jSONArray.length(); i2++) {
                    if (TextUtils.equals(optString, jSONArray.optJSONObject(i2).optString(Base64DecryptUtils.decrypt(new byte[]{}, 162)))) {
                        jSONArray.remove(i2);
                        break;
                    }
                }
                // Entries without the first field are always appended. Entries that have it are
                // appended only when a second field is present and a third string differs from a
                // fixed value; otherwise the entry only removes its match.
                if (!optJSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 206)) || (optJSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 31)) && !TextUtils.equals(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 177)), Base64DecryptUtils.decrypt(new byte[]{}, 138)))) {
                    if (jSONArray == null) {
                        jSONArray = new JSONArray();
                    }
                    jSONArray.put(optJSONObject);
                }
                i++;
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 240) + e.toString());
                return jSONArray;
            }
        }
    }

    /**
     * Runs only when the counts differ, so a response of the same size but with other names saves
     * nothing here. removeAll changes the caller's list, and an unmodifiable list throws and is
     * logged.
     */
    private static void refreshIfChanged(List<String> list, long j, List<String> list2) {
        try {
            // Example: requested [a, b, c] and returned [a] leave [b, c], which get default
            // records.
            if (list.size() != list2.size()) {
                list.removeAll(list2);
                saveListEntries(list, j);
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 24) + e.toString());
        }
    }

    /**
     * Each name is stored with signature 100, the same as the MAX_PERCENT default, and the shared
     * expiry j. An empty list still reaches persistConfigsAsync, with no records.
     */
    private static void saveListEntries(List<String> list, long j) {
        try {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                CacheRecord cacheRecord = new CacheRecord();
                cacheRecord.key = list.get(i);
                cacheRecord.signature = 100;
                cacheRecord.createdTime = j;
                arrayList.add(cacheRecord);
            }
            ConfigManager.getInstance().persistConfigsAsync(arrayList);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 72) + e.toString());
        }
    }

    /**
     * Sending happens in PayloadSendTask on TaskExecutor, so the caller's thread is not blocked.
     */
    public static void submitResponse(JSONObject jSONObject) {
        TaskExecutor.execute(new PayloadSendTask(jSONObject));
    }

}
