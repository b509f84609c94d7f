/*
 * Builds JSON objects describing the host app, the device and its build, for use elsewhere in the
 * SDK. Every key is produced at run time by a decrypt helper call, and every value comes from
 * device, network or SDK helpers. Each builder catches any exception, logs it and returns the
 * object with only the entries added before the failure. getDeviceInfo and getBuildInfo read
 * IdentifierProvider.isDebugFlagSet to choose which entries they add. getAppInfo delegates to
 * getPackageInfo for the app's own package.
 */
package sdk.deviceinfo;

import app.ads.util.IdentifierProvider;
import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.ads.util.UniqueIdUtils;
import app.net.NetworkUtils;
import app.reflect.DeviceInfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoJson {

    /**
     * Returns null for a null context; otherwise the package entries of the calling app itself.
     */
    public static JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return getPackageInfo(context, context.getPackageName());
    }

    public static JSONObject getDeviceInfo(Context context) {
        // With org.json, putting a null value removes the key, so a helper that returns null
        // leaves its entry out rather than storing null.
        JSONObject result = new JSONObject();
        try {
            result.put(HexDecryptUtils.decrypt(new byte[]{},20), DeviceInfo.getLocaleString());
            result.put(HexDecryptUtils.decrypt(new byte[]{},162), DeviceInfo.getLanguage2());
            result.put(Base64DecryptUtils.decrypt(new byte[]{},22), DeviceInfo.getCountry2());
            result.put(Base64DecryptUtils.decrypt(new byte[]{},26), DeviceInfo.getSavedValue());
            result.put(Base64DecryptUtils.decrypt(new byte[]{},189), NetworkUtils.getNetType(context));
            result.put(HexDecryptUtils.decrypt(new byte[]{},251), NetworkUtils.getNetStateName(context));
            result.put(HexDecryptUtils.decrypt(new byte[]{},143), NetworkUtils.getOperatorCode(context));
            result.put(Base64DecryptUtils.decrypt(new byte[]{},137), UniqueIdUtils.generateId());
            result.put(HexDecryptUtils.decrypt(new byte[]{},111), SdkContext.isAdEnabled());

            // The branches add disjoint entries. When the flag is set, only the
            // AdvertisingIdHelper value and isSystemFlagSet are added. Otherwise the eight
            // identifiers from DeviceInfo, NetworkUtils and IdentifierProvider are added instead.
            if (IdentifierProvider.isDebugFlagSet()) {
                result.put(Base64DecryptUtils.decrypt(new byte[]{},150), AdvertisingIdHelper.d().c());
                result.put(Base64DecryptUtils.decrypt(new byte[]{},128), IdentifierProvider.isSystemFlagSet(context));
            } else {
                result.put(Base64DecryptUtils.decrypt(new byte[]{},209), DeviceInfo.getEncryptedImei(context));
                result.put(Base64DecryptUtils.decrypt(new byte[]{},200), DeviceInfo.getDeviceUniqueId(context));
                result.put(HexDecryptUtils.decrypt(new byte[]{},65), IdentifierProvider.getDeviceIdD(context));
                result.put(Base64DecryptUtils.decrypt(new byte[]{},163), DeviceInfo.getAndroidId(context));
                result.put(Base64DecryptUtils.decrypt(new byte[]{},245), NetworkUtils.getLocalIpEncoded());
                result.put(Base64DecryptUtils.decrypt(new byte[]{},69), IdentifierProvider.getDeviceIdC(context));
                result.put(Base64DecryptUtils.decrypt(new byte[]{},185), IdentifierProvider.getDeviceIdA(context));
                result.put(HexDecryptUtils.decrypt(new byte[]{},68), IdentifierProvider.getDeviceIdB(context));
            }

            // Added after either branch, but only if nothing earlier has thrown.
            result.put(HexDecryptUtils.decrypt(new byte[]{},147), DeviceInfo.getUserAgent());

        } catch (Exception e) {
            // The log tag and message are also produced by decrypt calls.
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{},76), HexDecryptUtils.decrypt(new byte[]{},96), e);
        }
        return result;
    }

    public static JSONObject getBuildInfo(Context context) {
        // As in getDeviceInfo, an exception ends filling and the partly filled object is still
        // returned.
        JSONObject result = new JSONObject();
        try {
            result.put(Base64DecryptUtils.decrypt(new byte[]{},141), DeviceInfo.getMinScreenSize(context));
            result.put(Base64DecryptUtils.decrypt(new byte[]{},237), DeviceInfo.getMaxScreenSize(context));
            // The cast truncates toward zero, so a density of 2.75 is stored as 2.
            result.put(HexDecryptUtils.decrypt(new byte[]{},52), (int) DeviceInfo.getScreenDensity(context));

            result.put(Base64DecryptUtils.decrypt(new byte[]{},152), Build.MODEL);
            result.put(HexDecryptUtils.decrypt(new byte[]{},139), Build.DEVICE);
            result.put(Base64DecryptUtils.decrypt(new byte[]{},79), DeviceInfo.getAndroidVersion(context));
            result.put(HexDecryptUtils.decrypt(new byte[]{},48), DeviceInfo.getBuildIncremental());
            result.put(HexDecryptUtils.decrypt(new byte[]{},3), DeviceInfo.getCachedToken());
            result.put(Base64DecryptUtils.decrypt(new byte[]{},178), IdentifierProvider.getDeviceType());

            // Lowercasing with Locale.US keeps the result independent of the device's default
            // locale.
            result.put(Base64DecryptUtils.decrypt(new byte[]{},149), Build.MANUFACTURER.toLowerCase(Locale.US));

            // The same flag is stored here and then read again to decide whether the two cached
            // values below are added.
            result.put(Base64DecryptUtils.decrypt(new byte[]{},42), IdentifierProvider.isDebugFlagSet());
            // Both key and value are decrypted constants, so this entry does not depend on the
            // device.
            result.put(HexDecryptUtils.decrypt(new byte[]{},173), HexDecryptUtils.decrypt(new byte[]{},178));
            if (IdentifierProvider.isDebugFlagSet()) {
                result.put(HexDecryptUtils.decrypt(new byte[]{},172), DeviceInfo.getCachedUuid());
                result.put(HexDecryptUtils.decrypt(new byte[]{},158), DeviceInfo.getCachedAccount());
            }
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{},31), HexDecryptUtils.decrypt(new byte[]{},246), e);
        }
        return result;
    }

    /**
     * Unlike the other two builders, this returns null rather than an empty object when the
     * context is null or the package name is null or empty.
     */
    public static JSONObject getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            result.put(HexDecryptUtils.decrypt(new byte[]{}, 204), DeviceInfo.getRomType());
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), packageName);
            // If getVersionCode throws, the object keeps the two entries already added.
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), DeviceInfo.getVersionCode(context, packageName));
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 72), e);
        }

        return result;
    }
}
