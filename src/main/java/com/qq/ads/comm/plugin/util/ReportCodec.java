/*
 * Builds two JSON payloads for the ad SDK, turns each into cipher text with encrypt, and provides
 * decrypt to reverse that text. Both encode methods follow the same path: look up device, app and
 * settings values through SdkContext and helper classes, store them under keys produced by
 * HexDecryptUtils or Base64DecryptUtils, serialize, encrypt, and log the plain and encrypted forms
 * together. encrypt and decrypt share the same Base64 flags and CharsetConfig.CHARSET, and must
 * stay paired with the matching CipherUtil calls.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adcheck.AdTypeChecker;
import com.qq.e.comm.plugin.adtype.AdType;
import com.qq.e.comm.plugin.apkmanager.appinfo.AppInfoHelper;
import com.qq.e.comm.plugin.charset.CharsetConfig;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceProfiler;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressAdUtil;
import com.qq.e.comm.plugin.intersitial2.InterstitialAdUtil;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCodec {
    public static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 126);

    public ReportCodec() {
    }

    /**
     * Collects five entries for posId: app info, the DeviceProfiler result, flags from
     * AdFlagUtils, the target package version and the supported ad type map. Any exception along
     * the way is logged and turned into an empty string instead of being thrown.
     */
    public static String encodeReport(String posId) {
        try {
            JSONObject report = new JSONObject();
            String key = HexDecryptUtils.decrypt(new byte[]{}, 70);
			report.put(key, AppInfoHelper.getInfo(SdkContext.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 230)));
			
			key = Base64DecryptUtils.decrypt(new byte[]{}, 212);
			report.put(key, DeviceProfiler.collect());
			
			key = Base64DecryptUtils.decrypt(new byte[]{}, 143);
			report.put(key, AdFlagUtils.computeFlagsWithUser(posId));
			
			key = HexDecryptUtils.decrypt(new byte[]{}, 207);
			report.put(key, PackageVersionUtil.getTargetPackageVersion());
			
			key = HexDecryptUtils.decrypt(new byte[]{}, 218);
			report.put(key, buildSupportedAdTypes(posId));
			
            String content = report.toString();
            // 将加密参数对应的原始数据也打印出来
            String encryptedString = encrypt(content);
            LogUtil.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 248), content, encryptedString);
            return encryptedString;
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.getMessage());
            return "";
        }
    }

    public static String encodeParams(Map<String, Object> params) {
		// The report call runs before the try block, so event 1408000 is sent even when encoding
		// later fails.
		ReportManager.report(1408000, null);
        try {
            int time = 0;
            // time stays 0 unless params holds a String under the looked-up key, in which case
            // that string names an int setting to read.
            if (params != null) {
                String key = HexDecryptUtils.decrypt(new byte[]{}, 170);
				Object o = params.get(key);
                if (o instanceof String) {
                    time = SettingsCache.getInstance().getIntSetting((String)o);
                }
            }

            int count = SettingsCache.getInstance().getCount();
            JSONObject data = new JSONObject();

            // The optional entries are written only when the SDK setting equals exactly 1; a
            // missing setting defaults to 0 and leaves them out.
            boolean needIp = false;
            if (SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 204), 0) == 1) {
                needIp = true;
            }

            // A null confInfo skips both of its entries; its second value is added only when
            // needIp is set.
            Pair<String, String> confInfo = BackgroundTasks.getConfInfo();
            if (confInfo != null) {
				String key = Base64DecryptUtils.decrypt(new byte[]{}, 220);
                data.put(key, confInfo.first);
                if (needIp) {
					key = Base64DecryptUtils.decrypt(new byte[]{}, 158);
                    data.put(key, confInfo.second);
                }
            }

            if (needIp) {
				String key = Base64DecryptUtils.decrypt(new byte[]{}, 164);
                data.put(key, DeviceIdType.ANDROIDID.getValue(SdkContext.getInstance().getContext()));
            }
			
			String key = HexDecryptUtils.decrypt(new byte[]{}, 67);
            data.put(key, DeviceIdUtil.getId());
            // The stored number is the sum of the cached count and time, for example count 3 and
            // time 2 give 5.
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), count + time);
            String dataString = data.toString();
            // 将加密参数对应的原始数据也打印出来
            String encryptedString = encrypt(dataString);
            LogUtil.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 11), dataString, encryptedString);
            return encryptedString;
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Maps each ad type code, as a string, to the value 2; splash is always present and every
     * other type is added only when its check passes. The last two types need both AdTypeChecker
     * availability and a set preference flag for posId, so either check failing leaves that type
     * out.
     */
    public static JSONObject buildSupportedAdTypes(String posId) throws JSONException {
        JSONObject supportedAdTypes = new JSONObject();
        supportedAdTypes.put(String.valueOf(AdType.SPLASH.code), 2);
        if (InterstitialAdUtil.isSupported(posId)) {
            supportedAdTypes.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL.code), 2);
        }
        if (NativeExpressAdUtil.isSupported(posId)) {
            supportedAdTypes.put(String.valueOf(AdType.NATIVEEXPRESSAD.code), 2);
        }
        Context context = SdkContext.getInstance().getContext();
        if (AdTypeChecker.isAvailable(Base64DecryptUtils.decrypt(new byte[]{}, 88), context, posId) && AdStateUtil.isPrefFlagSet(HexDecryptUtils.decrypt(new byte[]{}, 38), posId)) {
            supportedAdTypes.put(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.code + "", 2);
        }
        if (AdTypeChecker.isAvailable(Base64DecryptUtils.decrypt(new byte[]{}, 23), context, posId) && AdStateUtil.isPrefFlagSet(HexDecryptUtils.decrypt(new byte[]{}, 119), posId)) {
            supportedAdTypes.put(String.valueOf(AdType.REWARDVIDEOAD.code), 2);
        }
        return supportedAdTypes;
    }

    /**
     * Null or empty input only logs an error and returns "". Otherwise the text is converted with
     * CharsetConfig.CHARSET, passed through CipherUtil.decryptWithKey, then Base64 encoded with
     * flags 10, which is URL_SAFE (8) plus NO_WRAP (2).
     */
    public static String encrypt(String plainText) throws CipherUtil.CipherDataException {
        String cipherText = "";
        if (TextUtils.isEmpty(plainText)) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 157));
        } else {
            byte[] cipherData = CipherUtil.decryptWithKey(plainText.getBytes(CharsetConfig.CHARSET));
            // replaceAll treats its first argument as a regular expression and removes every match
            // from the encoded text.
            cipherText = Base64.encodeToString(cipherData, 10).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 107), "");
            LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 55)+ plainText + HexDecryptUtils.decrypt(new byte[]{}, 48) + cipherText);
        }
        return cipherText;
    }

    /**
     * Reverses encrypt: the same Base64 flags, then CipherUtil.encryptWithKey, then the same
     * charset, so changing any of these on one side breaks the other. Empty input and a null
     * cipher result both yield "".
     */
    public static String decrypt(String cipherText) throws CipherUtil.CipherDataException {
        String plainText = "";
        if (TextUtils.isEmpty(cipherText)) {
            return plainText;
        }
        byte[] plainData = Base64.decode(cipherText, 10);
        plainData = CipherUtil.encryptWithKey(plainData);
        return plainData == null ? "" : new String(plainData, CharsetConfig.CHARSET);
    }
}
