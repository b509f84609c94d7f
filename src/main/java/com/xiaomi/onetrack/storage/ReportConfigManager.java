/*
 * Fetches a remote reporting configuration and caches it. requestConfig posts device and app
 * fields as a form, and saveConfig keeps the returned data in PrefStore with a randomised expiry.
 * getIntervalMap turns that stored data into an integer map held in a static cache, so the
 * PrefStore config string is the state shared between saving and reading. refreshConfig fetches
 * only when isConfigExpired says so, fetchNow always fetches, and scheduleFetch hands a
 * ConfigFetchTask to TaskExecutor.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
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
import com.xiaomi.onetrack.util.PrefStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportConfigManager {
    private static final String CACHE_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 156);
    /**
     * Two days in milliseconds; an expiry further ahead than this is treated as invalid.
     */
    private static final long EXPIRE_INTERVAL_MS = 172800000;
    private static final String PREF_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 193);
    private static final String REPORT_KEY = HexDecryptUtils.decrypt(new byte[]{}, 75);
    /**
     * Filled lazily by getIntervalMap and never cleared in this class, so after the first
     * successful parse a newly saved config does not change the returned map.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();
    public static final String ACTION_CONFIG = HexDecryptUtils.decrypt(new byte[]{}, 12);
    private static final String configKey = HexDecryptUtils.decrypt(new byte[]{}, 169);

    /**
     * Runs the network request on the calling thread and stores the response; nothing is returned
     * to the caller.
     */
    private static void requestConfig() {
        String url;
        // When this switch reports disabled, the request is skipped and the stored config and
        // expiry stay as they are.
        if (MiscInfo.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = ContextHolder.getContext();
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 173), OaidManager.getInstance().getOaid(context));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), MiscInfo.getDevice());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 111), MiscInfo.getModel());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 172), MiscInfo.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 68) : HexDecryptUtils.decrypt(new byte[]{}, 225));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 159));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 174), ContextHolder.getAppId());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), MiscInfo.getOsVersion());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 63), DeviceUtil.getImei(context));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), MiscInfo.getRegion());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 123));
            url = DeviceInfo.getInstance().getConfigUrl();
            // An IOException here jumps past saveConfig, so the expiry is not advanced and the
            // next refreshConfig call while online tries again.
            String postForm = HttpUtils.sendWithParams(url, hashMap, true);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 143) + url + HexDecryptUtils.decrypt(new byte[]{}, 168) + postForm);
            saveConfig(postForm);
        } catch (IOException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 181) + e.toString());
        }
    }

    /**
     * Returns a new map on each call, so a caller changing it affects neither later calls nor the
     * cache.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    public static void fetchNow() {
        requestConfig();
    }

    /**
     * Stored config is read only while the cache is empty, and the returned cache is the live
     * shared map, not a copy.
     */
    public static Map<Integer, Integer> getIntervalMap() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String config = PrefStore.getConfig();
            if (!TextUtils.isEmpty(config)) {
                // If the array is absent, optJSONArray returns null and length() throws; the catch
                // below absorbs this and the defaults are returned.
                JSONArray optJSONArray = new JSONObject(config).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 180));
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject = optJSONArray.getJSONObject(i);
                    int key = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                    int value = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 86));
                    // optInt yields 0 for a missing or non-numeric field, so such entries are
                    // dropped. For example, entries {2, 5000} and {0, 100} leave only 2→5000, and
                    // because defaults are not merged in, keys 1 and 3 are then absent.
                    if (key > 0 && value > 0) {
                        intervalCache.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through the loop keeps the entries already put, so a partial
            // map can be cached and returned.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 92) + e.toString());
        }
        if (intervalCache.isEmpty()) {
            return defaultIntervals();
        }
        return intervalCache;
    }

    private static boolean isConfigExpired() {
        // Being offline counts as not expired, which avoids a request that could not succeed.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 40));
            return false;
        } else if (TextUtils.isEmpty(PrefStore.getConfig())) {
            return true;
        } else {
            // Example: an expiry 1.5 days ahead is fresh. If the device clock moves back three
            // days, the expiry lies more than two days ahead and the config is refetched.
            long expireTime = PrefStore.getConfigExpireTime();
            // a stored time in the past or too far in the future counts as expired
            if (expireTime >= System.currentTimeMillis() && expireTime - System.currentTimeMillis() <= EXPIRE_INTERVAL_MS) {
                return false;
            }
            return true;
        }
    }

    public static void refreshConfig() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 33));
        }
    }

    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    /**
     * Empty input returns at once. Non-JSON input throws JSONException, which is logged, leaving
     * the stored config and expiry unchanged.
     */
    private static void saveConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing status field also reads as 0 and is handled as success.
            if (jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 190)) == 0) {
                String optString = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 177));
                JSONObject optJSONObject = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 143));
                // The expiry below is set even when the data object is missing. With now T it
                // becomes T+86400000+r for r in [0, 86400000), which falls inside the two-day
                // window that isConfigExpired accepts.
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                    if (optJSONObject2 != null) {
                        // When the nested object is present, it goes to DeviceInfo before the
                        // whole data object and the version string are persisted.
                        DeviceInfo.getInstance().updateConfig(optJSONObject2);
                    }
                    PrefStore.setConfig(optJSONObject.toString());
                    PrefStore.setConfigVersion(optString);
                }
                // next refresh between one and two days from now
                PrefStore.setConfigExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 250) + e.toString());
        }
    }
}
