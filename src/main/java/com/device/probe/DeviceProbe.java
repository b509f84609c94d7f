/*
 * Reads device and app facts (ids, hardware strings, telephony ids, battery, music volume, wifi
 * name) and performs a few intent actions, all through one context. initialize stores that
 * context; until it runs, calls use the AdManager's context. Many readers catch any Throwable and
 * return an empty string, 0 or -1 rather than failing. getStoredAndroidId caches the Android id in
 * KvStore.
 */
package com.device.probe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.settings.DebugSettings;

import ads.sdk.wrapper.AdManager;
import app.bootstrap2.DeviceIdManager;
import app.rom.RomDetector;
import app.util.DataCipher;
import app.util.HashUtils;
import app.util.KvStore;
import app.util.TimeSync;

// Device and app facts the app's code reads (ids, hardware, battery, audio, wifi) and a few device actions
public final class DeviceProbe {

    private static Context context;

    private DeviceProbe() {
    }

    public static void initialize(Context ctx) {
        // The application context is kept when there is one, so the static field does not hold on
        // to an activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static Context getContext() {
        // Either context may be null, which getDeviceId and getAppPackageName check before use.
        return context != null ? context : AdManager.getDefault().getContext();
    }

    // 1 once an app context is there to probe with, else 0
    public static int getStatus() {
        return getContext() != null ? 1 : 0;
    }

    public static String getAppPackageName() {
        Context ctx = getContext();
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static long nowMillis() {
        return TimeSync.getInstance().getCurrentDate().getTime();
    }

    public static String getDeviceId() {
        Context ctx = getContext();
        // No context means no content resolver, so the id is empty.
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceUuidFallback() {
        return getDeviceId();
    }

    // Android id saved in the key-value store on first read
    public static String getStoredAndroidId() {
        // The stored copy is read first; only when it is empty is the live id read and, if
        // non-empty, saved, so an empty id is never stored and is tried again on the next call.
        String id = KvStore.getString("stored_android_id", "");
        if (TextUtils.isEmpty(id)) {
            id = getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                KvStore.putString("stored_android_id", id);
            }
        }
        return id;
    }

    public static String getStoredDeviceTag() {
        return KvStore.getString("stored_device_tag", "");
    }

    public static int getStoredFlagInt() {
        // Returns the debug level from DebugSettings, not a value of its own.
        return DebugSettings.getDebugLevel();
    }

    public static String getLegacyDeviceId() {
        String id = DeviceIdManager.getInstance().getDeviceId();
        return id == null ? "" : id;
    }

    public static String getHashedFallbackId() {
        // Hashes the Android id joined to the hardware name, e.g. id abc and hardware qcom are
        // hashed as abcqcom.
        return HashUtils.digestHex(getDeviceUuidFallback() + getHardwareName());
    }

    public static String resolveSecondaryId() {
        return getStoredDeviceTag();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImei() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // From Android O on, getImei replaces the older getDeviceId; a missing permission,
            // service or context throws, and the catch returns an empty string.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readSystemSerial() {
        try {
            // If Build.getSerial throws, the catch falls back to the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable e) {
            return Build.SERIAL;
        }
    }

    public static String getSystemSerialNo() {
        String serial = readSystemSerial();
        return serial == null ? "" : serial;
    }

    public static String getSystemProperty(String key) {
        return RomDetector.getSystemProperty(key);
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static long getBootTimeMillis() {
        // Boot time is the wall clock now minus the time since boot, e.g. 1,000,000 ms now and
        // 400,000 ms up gives 600,000 ms.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        try {
            // Android reports a UTF-8 SSID wrapped in double quotes, so these are removed; missing
            // info or any exception gives an empty string.
            WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        try {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // The volume is in the stream's own steps, not a percentage.
            return am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            return 0;
        }
    }

    private static Intent batteryStatus() {
        try {
            // A null receiver returns the sticky battery intent without registering a listener;
            // null when there is none or on failure.
            return getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getBatteryPlugType() {
        Intent status = batteryStatus();
        // EXTRA_PLUGGED is 0 on battery power, and 0 is also returned when the status is unknown.
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    // Battery charge in percent, -1 when unknown
    public static int getBatteryLevelValue() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales the raw level to percent, e.g. level 150 of scale 200 gives 75; an unknown level
        // or a scale of 0 gives -1 instead of dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static String encryptPayload(String payload, String key) {
        try {
            return DataCipher.encryptToBase64(payload, key);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte gives its high and low nibble digits, e.g. -1 gives ff and 10 gives 0a, so
            // leading zeros are kept.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Empty or odd-length input returns an empty array rather than splitting a half pair.
        if (TextUtils.isEmpty(hex) || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each two-digit pair is parsed in base 16, e.g. ff is 255, stored as byte -1; a
            // non-hex pair throws NumberFormatException to the caller.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    // Opens the url in an app that shows it; false when none takes it
    public static boolean openUrlInApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the activity may be started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    // Starts the installed app of the given package; false when it is not installed
    public static boolean tryLaunchBrandApp(String packageName) {
        try {
            // The package manager returns null when the package is not installed or has no
            // launcher activity.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
