/*
 * Builds JSON request bodies and encrypts them with CipherUtils AES, then URL-safe, unwrapped
 * Base64; decodeBody reverses the Base64 and AES steps. buildEncryptedRequest collects a
 * package-install check, config, flags, app version and the ad-type object for a position.
 * buildRequestPayload collects network info, device ids and an ad index. Both builders log any
 * exception and return "" rather than throw, so callers must treat "" as failure.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.apkmanager.install.PackageChecker;
import com.qq.e.comm.plugin.adtype.AdPosType;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressHelper;
import com.qq.e.comm.plugin.encoding.Charsets;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.intersitial2.InterstitialHelper;
import com.qq.e.comm.plugin.device.DeviceIdType;
import com.qq.e.comm.plugin.config.ConfigHelper;
import com.qq.e.comm.plugin.permission.AdPermissionChecker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {

    public static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 16);

    public static String buildEncryptedRequest(String adPositionId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), PackageChecker
                    .isInstalled(SdkContext.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 53)));
            // Adds the whole ConfigHelper config to the body, so the payload grows with the
            // config.
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 19), ConfigHelper.getConfig());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 69),
                    AdFlagUtils.computeFlagsWithUser(adPositionId));
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 147), AppVersionUtils.getDefaultAppVersion());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 170), buildAdTypeJson(adPositionId));
            String json = jsonObject.toString();
            String encodedBody = encodeBody(json);
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 130),
                    new Object[]{json, encodedBody});
            return encodedBody;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e.getMessage());
        }
        return "";
    }

    public static String buildRequestPayload(Map<String, Object> richMap) {
        // Logged before building, so it is counted even when building then fails.
        ReportManager.report(1408000, null);
        try {
            // Stays 0 unless richMap holds a String under the id key; any other type or a missing
            // key leaves 0.
            int curShowAdvIdIndex = 0;
            if (richMap != null) {
                Object advId = richMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                if (advId instanceof String) {
                    curShowAdvIdIndex = SettingsCache.getInstance().getIntSetting((String) advId);
                }
            }
            int advListSize = SettingsCache.getInstance().getCount();
            JSONObject postObject = new JSONObject();
            // Only a config value of exactly 1 turns this on; it controls both the second network
            // value and the Android ID.
            boolean reportAMS = SdkContext.getInstance().getConfig()
                    .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 254), 0) == 1;
            Pair dim = NetworkInfoProvider.getNetworkInfo();
            // A null pair leaves out both network fields, whatever reportAMS is.
            if (dim != null) {
                postObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), dim.first);
                if (reportAMS) {
                    postObject.put(HexDecryptUtils.decrypt(new byte[]{}, 39), dim.second);
                }
            }
            if (reportAMS) {
                postObject
                        .put(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                                DeviceIdType.ANDROIDID.getValue(SdkContext.getInstance().getContext()));
            }
            postObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 222),
                    DeviceIdUtil.getDeviceId());
            // The lookup result plus the cache count, e.g. 3 + 5 gives 8.
            postObject.put(HexDecryptUtils.decrypt(new byte[]{}, 13), curShowAdvIdIndex + advListSize);
            String requestBody = postObject.toString();
            String encoded = encodeBody(requestBody);
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 134),
                    new Object[]{requestBody, encoded});
            return encoded;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Keys are ad position type codes as strings, and every value is 2. Splash is always present,
     * interstitial and native express depend on per-position support, and fullscreen interstitial
     * and rewarded video need both a permission check and a priority flag.
     */
    public static JSONObject buildAdTypeJson(String adPositionId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(String.valueOf(AdPosType.SPLASH.code), 2);
        if (InterstitialHelper.isSupported(adPositionId)) {
            jsonObject.put(String.valueOf(AdPosType.UNIFIED_INTERSTITIAL.code), 2);
        }
        if (NativeExpressHelper.isSupported(adPositionId)) {
            jsonObject.put(String.valueOf(AdPosType.NATIVEEXPRESSAD.code), 2);
        }
        Context ctx = SdkContext.getInstance().getContext();
        if (AdPermissionChecker.isAllowed(Base64DecryptUtils.decrypt(new byte[]{}, 239), ctx,
                adPositionId) && AdPriorityHelper
                .readFlag(Base64DecryptUtils.decrypt(new byte[]{}, 4), adPositionId)) {
            jsonObject.put(
                    String.valueOf(AdPosType.UNIFIED_INTERSTITIAL_FULLSCREEN.code), 2);
        }
        if (AdPermissionChecker.isAllowed(Base64DecryptUtils.decrypt(new byte[]{}, 245), ctx,
                adPositionId) && AdPriorityHelper
                .readFlag(Base64DecryptUtils.decrypt(new byte[]{}, 213), adPositionId)) {
            jsonObject.put(String.valueOf(AdPosType.REWARDVIDEOAD.code), 2);
        }
        return jsonObject;
    }

    /**
     * Null or empty input logs an error and returns "" instead of throwing. replaceAll treats its
     * first argument as a regular expression, removing every match from the Base64 text.
     */
    public static String encodeBody(String jsonStr) throws CipherUtils.CipherProcessException {
        String encodeStr = "";
        if (TextUtils.isEmpty(jsonStr)) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 162),
                    Base64DecryptUtils.decrypt(new byte[]{}, 145));
        } else {
            encodeStr = Base64
                    .encodeToString(CipherUtils.encryptAes(jsonStr.getBytes(Charsets.DEFAULT)),
                            Base64.URL_SAFE | Base64.NO_WRAP)
                    .replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 31), "");
            Logger2.debug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 7) + jsonStr
                            + Base64DecryptUtils.decrypt(new byte[]{}, 152) + encodeStr);
        }
        return encodeStr;
    }

    /**
     * Empty input, or a null result from decryption, returns "". Android's Base64.decode throws
     * IllegalArgumentException on malformed input, and that exception is not caught here.
     */
    public static String decodeBody(String encodeStr)
            throws CipherUtils.CipherProcessException {
        if (!TextUtils.isEmpty(encodeStr)) {
            byte[] result = CipherUtils.decryptAes(Base64.decode(encodeStr,
                    Base64.URL_SAFE | Base64.NO_WRAP));
            if (result != null) {
                return new String(result, Charsets.DEFAULT);
            }
        }
        return "";
    }

}
