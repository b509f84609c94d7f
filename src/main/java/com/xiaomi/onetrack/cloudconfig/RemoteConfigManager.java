/*
 * Keeps the locally cached remote configuration fresh and exposes the interval table parsed from
 * it. Each refresh path ends in requestConfigFromServer, which posts device and app parameters to
 * the URL from DeviceIdProvider and hands the response to saveConfig. saveConfig stores the config
 * body, the etag and a new expiry time in ConfigStore. isConfigExpired reads that expiry to decide
 * whether refreshIfNeeded calls the server, and getIntervals parses the stored config into a
 * shared map.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceIdProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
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

public class RemoteConfigManager {
    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 249);
    public static final String CONFIG_URL_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 126);
    private static final String CONFIG_PARAM_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    private static final String CONFIG_SIGN_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 148);
    private static final String CONFIG_DEFAULT_KEY = HexDecryptUtils.decrypt(new byte[]{}, 192);

    /**
     * Equals 172,800,000 ms; an expiry further ahead than this counts as expired.
     */
    private static final long CONFIG_EXPIRE_MS = 2 * 24 * 60 * 60 * 1000;

    /**
     * Filled by getIntervals and never cleared in this class, so after the first successful parse,
     * configs saved later do not change it.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>();

    public static void requestConfig() {
        // Runs ConfigRequestTask on TaskExecutor rather than on the calling thread.
        TaskExecutor.execute(new ConfigRequestTask());
    }

    /**
     * With no network, isConfigExpired returns false, so offline calls only log.
     */
    public static void refreshIfNeeded() {
        if (isConfigExpired()) {
            requestConfigFromServer();
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 228));
        }
    }

    public static Map<Integer, Integer> getIntervals() {
        try {
            // Once filled, the live concurrent map is returned without reading ConfigStore again.
            if (!intervalMap.isEmpty()) {
                return intervalMap;
            }
            String res = ConfigStore.getConfig();
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                JSONArray intArr = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                // Any parse failure, including a missing array, is caught below; entries whose
                // index or time is not positive are skipped.
                for (int i = 0; i < intArr.length(); i++) {
                    JSONObject obj = intArr.getJSONObject(i);
                    int index = obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                    int time = obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                    if (index > 0 && time > 0) {
                        intervalMap.put(index, time);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 60) + e.toString());
        }

        // defaultIntervals builds a new map on each call and is never stored, so a later call can
        // still load values from ConfigStore.
        return intervalMap.isEmpty() ? defaultIntervals() : intervalMap;
    }

    /**
     * Skips the network and expiry checks of refreshIfNeeded, but the disabled check in
     * requestConfigFromServer still applies.
     */
    public static void forceRequest() {
        requestConfigFromServer();
    }

    private static boolean isConfigExpired() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 162));
            return false;
        }
        String name = ConfigStore.getConfig();
        // 本地尚未缓存
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        // saveConfig writes at most now + 172,799,999 ms, so its own values fail the second test
        // unless the clock moves back.
        long expire = ConfigStore.getConfigExpireTime();
        // 缓存过期
        return expire < System.currentTimeMillis()
                || expire - System.currentTimeMillis() > CONFIG_EXPIRE_MS;
    }

    /**
     * Blocks the calling thread for the HTTP round trip; only IOException is caught, so other
     * exceptions reach the caller.
     */
    private static void requestConfigFromServer() {
        if (CommonUtil.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 89))) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        try {
            Context context = AppInfo.getContext();
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 0), OaidManager.getInstance().getOaid(context));
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), CommonUtil.getDeviceModel());
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 97), CommonUtil.getOsVersion());
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), CommonUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 22) : HexDecryptUtils.decrypt(new byte[]{}, 192));
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), AppInfo.getAppId());
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 0), CommonUtil.getRegion());
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 143), DeviceUtil.getDeviceInfo());
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 7), CommonUtil.getLanguage());
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 96));

            // A failed request leaves the old expiry in place, so the next refreshIfNeeded tries
            // again.
            String configUrl = DeviceIdProvider.getInstance().getConfigUrl();
            String response = HttpHelper.postForm(configUrl, param, true);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 243) + configUrl + HexDecryptUtils.decrypt(new byte[]{}, 25) + response);
            saveConfig(response);
        } catch (IOException exception) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 25) + exception.toString());
        }
    }

    /**
     * Used only when no valid interval entries are available: keys 1, 2 and 3 map to 1000, 15000
     * and 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> dl = new HashMap<>();
        dl.put(1, 1000);
        dl.put(2, 15000);
        dl.put(3, 900000);
        return dl;
    }

    /**
     * Only a response with result code 0 changes stored state; because optInt gives 0 for a
     * missing field, a response without that field also counts as success.
     */
    private static void saveConfig(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            JSONObject wholeObj = new JSONObject(jsonString);
            int resultCode = wholeObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 153));
            // The expiry is reset on every code-0 response, even one without a config object; with
            // now = T, it falls between T + 86,400,000 and T + 172,799,999 ms.
            if (resultCode == 0) {
                String etag = wholeObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                JSONObject configObj = wholeObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 195));
                if (configObj != null) {
                    // When present, the device section goes to DeviceIdProvider before the whole
                    // config object is stored.
                    JSONObject deviceObj = configObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 15));
                    if (deviceObj != null) {
                        DeviceIdProvider.getInstance().updateDeviceInfo(deviceObj);
                    }
                    ConfigStore.setConfig(configObj.toString());
                    ConfigStore.setEtag(etag);
                }
                // next refresh between one and two days from now
                ConfigStore.setConfigExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException exception) {
            // Malformed JSON leaves the config, etag and expiry unchanged.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 42) + exception.toString());
        }
    }
}
