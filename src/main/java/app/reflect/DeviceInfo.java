/*
 * Static helpers that read device, display, locale and package facts for an Android process, plus
 * helpers that launch or install apps. Most lookups call platform APIs directly. Some go through
 * ReflectCall.invokeWithArg with names decoded at runtime by Base64DecryptUtils or
 * HexDecryptUtils, and fall back to Locale or to a default when the result is empty. Screen
 * extents, the user agent, the IMEI and the device id are cached in static fields once a nonzero
 * or non-empty value is found; the IMEI and device id are also kept in a PrefsStore that getPrefs
 * creates lazily and shares. getDeviceUniqueId builds on getMacAddress2, which picks WifiManager
 * or getDeviceInfoFromNetworkInterface by SDK level.
 */
package app.reflect;

import app.ads.util.LogUtils;
import app.ads.util.Md5Utils;
import app.ads.util.PrefsStore;
import app.ads.util.SdkContext;
import app.ads.util.StringUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members, so the cached fields below are shared by every caller in the process.
 */
@SuppressLint({"MissingPermission", "HardwareIds",
        "WifiManagerPotentialLeak"})
public final class DeviceInfo {

    // Cached shorter side of the display in pixels; 0 means not yet computed, so getMinScreenSize
    // recomputes while it is 0. volatile makes a write visible to other threads, though two
    // threads may both compute it.
    public static volatile int minScreenSize;
    // Cached longer side of the display in pixels, with the same zero-means-unset rule used by
    // getMaxScreenSize.
    public static volatile int maxScreenSize;
    // Empty until getUserAgent succeeds once; after a failure it stays empty, so the next call
    // tries again.
    public static String userAgent = "";

    // Holds the MD5 of a MAC address, or the value read back from prefs; null or empty means not
    // yet resolved.
    public static volatile String deviceId;
    // Cache for getImei, filled either from prefs or from TelephonyManager.
    public static volatile String imei;
    // Created by getPrefs with double-checked locking; volatile is what lets that pattern publish
    // a fully built object to other threads.
    public static volatile PrefsStore prefs;

    // Returns null when the package is not installed or the lookup throws, because getPackageInfo2
    // turns both into null.
    public static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    // The context is not used; the value comes from the build constants.
    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    // Logs two debug messages, then probes two values through ReflectCall; it returns one decoded
    // constant when both probes give null and another otherwise.
    public static String getRomType() {
        Object[] args = {};
        LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 110), args);
        Object[] args2 = {};
        LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 185), args2);
        if (ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 87), null) == null
                && ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 63), null) == null) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 249);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 196);
    }

    // Falls back to a decoded default when the build's incremental string is null or empty.
    public static String getBuildIncremental() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL)
                ? HexDecryptUtils.decrypt(new byte[]{}, 134)
                : Build.VERSION.INCREMENTAL;
    }

    // Uses the ReflectCall value (default "") and only reads the default Locale language when that
    // value is empty.
    public static String getLanguage2() {
        String language = ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 134), "");
        if (TextUtils.isEmpty(language)) {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage();
        }
        return language;
    }

    // Tries three sources in order: a ReflectCall value, then on API 24 and up the first element
    // of a reflectively fetched list, then Locale.getDefault().getCountry().
    public static String getCountry2() {
        String str = ReflectCall.invokeWithArg(HexDecryptUtils.decrypt(new byte[]{}, 110), "");
        try {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            // Any reflection exception goes to the catch below, which returns str as it stands and
            // skips the Locale step.
            if (Build.VERSION.SDK_INT >= 24) {
                // looked up reflectively: a list object, its size, its first element and a string from that element
                Class<?> listClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                Object list = listClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 19)).invoke(null);
                Object size = list.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 226)).invoke(list);
                // size must be a positive Integer before get(0) is called, so an empty list leaves
                // str empty and the Locale fallback then applies.
                if (size instanceof Integer && ((Integer) size).intValue() > 0) {
                    Object first = list.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 231), int.class)
                            .invoke(list, 0);
                    Object country = first.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 194))
                            .invoke(first);
                    if (country instanceof String) {
                        str = (String) country;
                    }
                }
            }
        } catch (Exception e) {
            return str;
        }
        try {
            if (TextUtils.isEmpty(str)) {
                str = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
            // fall back to the value found so far
        }
        return str;
    }

    // True only on the thread that owns the main Looper; a thread with no Looper gets null, which
    // never equals the main Looper.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    // A null context gives false rather than an exception.
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // night bits of the ui mode
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & 0x30) == 32;
    }

    // Counts as installed only when package info is found and carries application info.
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    // Returns true only after startActivity runs with the package's launch intent; a package with
    // no launcher activity yields a null intent and false.
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 223),
                    Base64DecryptUtils.decrypt(new byte[]{}, 226), e);
        }
        return false;
    }

    // Returns -1 on failure, a value no real density takes.
    public static float getScreenDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 182),
                    Base64DecryptUtils.decrypt(new byte[]{}, 32), e);
        }
        return -1.0f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // Adds 0.5 before truncating, which rounds to nearest for non-negative input; e.g. 10 dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // Same rounding in reverse: 28 px at density 2.75 gives about 10.18, plus 0.5, truncated to
    // 10.
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    // Three outcomes: -1 when the package is not found, -2 when it is installed but disabled,
    // otherwise its versionCode.
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }

        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }

        return packageInfo.versionCode;
    }

    // Computed once and then cached in maxScreenSize. API 19 and up uses getRealMetrics, which
    // includes the system bars; older versions use the resource metrics. E.g. real metrics of
    // 1080x2340 give 2340 in either orientation.
    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager)
                        context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 234));
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(metrics);
                maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                maxScreenSize =
                        Math.max(context.getResources().getDisplayMetrics().widthPixels,
                                context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }

    // Takes the shorter side instead, so the 1080x2340 example gives 1080; because the cache test
    // is for zero, a display that reports 0 is queried again on every call.
    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager)
                        context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(metrics);
                minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minScreenSize =
                        Math.min(context.getResources().getDisplayMetrics().widthPixels,
                                context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }

    // True only when a running process named exactly like this app's package reports importance
    // 400. A process whose name has a suffix does not match, and a missing ActivityManager or an
    // empty process list gives false.
    public static boolean isAppInBackground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(
                Base64DecryptUtils.decrypt(new byte[]{}, 194));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess != null) {
                String packageName = runningAppProcess.processName;
                // 400: cached / background process importance
                if (!TextUtils.isEmpty(packageName) && TextUtils.equals(packageName, application.getPackageName()) &&
                        runningAppProcess.importance == 400) {
                    return true;
                }
            }

        }
        return false;
    }

    // Any exception from the context becomes null.
    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    // Turns a not-found package or any other failure into null, which the callers above read as
    // not installed.
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flag) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(packageName, flag);
        } catch (Exception e) {
            return null;
        }
    }

    // Prefers the application context; returns the argument unchanged when it is null or has no
    // application context.
    public static Context getApplicationContext(Context context) {
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // Always false above API 28 (P). On P, a value read through ReflectCall decides whether one
    // decoded permission is checked; otherwise, and on every version below P, another decoded
    // permission is checked for this process's pid and uid.
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String propertyValue = ReflectCall.invokeWithArg(HexDecryptUtils.decrypt(new byte[]{}, 228), null);
            if (HexDecryptUtils.decrypt(new byte[]{}, 46).equals(propertyValue)) {
                int selfPid = android.os.Process.myPid();
                int selfUid = android.os.Process.myUid();
                return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 59),
                        selfPid, selfUid) == PackageManager.PERMISSION_GRANTED;
            }
        }
        int selfPid = android.os.Process.myPid();
        int selfUid = android.os.Process.myUid();
        return context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                selfPid, selfUid) == PackageManager.PERMISSION_GRANTED;
    }

    // Returns the MD5 of a secure setting read by a decoded name, or "" if the lookup or the
    // hashing throws.
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    HexDecryptUtils.decrypt(new byte[]{}, 198));
            return Md5Utils.md5(androidId);
        } catch (Exception e10) {
            return "";
        }
    }

    // Walks the network interfaces and, for the first one whose name equals a decoded value and
    // has a non-empty hardware address, formats each byte with a decoded format string. Returns
    // null when no interface matches, when the enumeration is null, or on any exception.
    public static String getDeviceInfoFromNetworkInterface() {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration == null) {
                return macAddress;
            }
            String interfaceName = Base64DecryptUtils.decrypt(new byte[]{}, 186);
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface != null && TextUtils.equals(interfaceName, networkInterface.getName())) {
                    byte[] bMac = networkInterface.getHardwareAddress();
                    if (bMac != null && bMac.length > 0) {
                        StringBuilder macAddressBuilder = new StringBuilder();
                        for (byte b1 : bMac) {
                            macAddressBuilder.append(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 186), b1));
                        }
                        // drop the trailing separator
                        int length = macAddressBuilder.length();
                        if (length > 0) {
                            macAddressBuilder.deleteCharAt(length - 1);
                        }
                        return macAddressBuilder.toString();
                    }
                }
            }
        } catch (Exception e) {
            // no address available
        }
        return macAddress;
    }

    // Below API 23 (M) reads the address from WifiManager's connection info; from M on it
    // delegates to getDeviceInfoFromNetworkInterface. A null service or a failed cast lands in the
    // catch and gives null.
    public static String getMacAddress2(Context context) {
        String macAddress = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wInfo = (WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 207));
                WifiInfo wifiInfo = wInfo.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } else {
                macAddress = getDeviceInfoFromNetworkInterface();
            }
        } catch (Exception e) {
            // no address available
        }
        return macAddress;
    }

    // Returns whatever ReflectCall yields for a decoded name, with "" as the default; the two
    // getters after this one follow the same pattern.
    public static String getCachedToken() {
        return ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 253), "");
    }

    // Unlike its neighbours, this passes a decoded default instead of "".
    public static String getCachedUuid() {
        return ReflectCall.invokeWithArg(HexDecryptUtils.decrypt(new byte[]{}, 6),
                HexDecryptUtils.decrypt(new byte[]{}, 71));
    }

    public static String getCachedAccount() {
        return ReflectCall.invokeWithArg(HexDecryptUtils.decrypt(new byte[]{}, 158), "");
    }

    public static String getSavedValue() {
        return ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 213), "");
    }

    // Uses SdkContext's context, not a caller's. It prepares a Looper on the calling thread if
    // that thread has none, and the Looper stays attached to that thread afterwards; exceptions
    // are ignored and leave userAgent empty.
    public static String getUserAgent() {
        if (!StringUtils.isNotEmpty(userAgent)) {
            try {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                if (Build.VERSION.SDK_INT >= 17) {
                    userAgent = WebSettings.getDefaultUserAgent(SdkContext.getContext());
                } else {
                    userAgent = new WebView(SdkContext.getContext()).getSettings().getUserAgentString();
                }
            } catch (Exception ignored) {
            }
        }
        return userAgent;
    }

    // Returns the default Locale in its toString form, such as language_COUNTRY, or "" otherwise.
    public static String getLocaleString() {
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    // On API 24 (N) and up the file is shared through a FileProvider URI whose authority is the
    // package name plus a decoded suffix, and the flags carry one more low bit than in the older
    // branch; below N a plain file URI is used. A FileProvider failure is logged and returns
    // without starting anything; any other failure, including from startActivity, is logged as a
    // warning.
    public static void installApk(Context context, String filePath) {
        try {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 203),
                    Base64DecryptUtils.decrypt(new byte[]{}, 192));
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 44));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(268435457);
                try {
                    String authority = context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 56);
                    Uri uri = FileProvider.getUriForFile(context, authority, new File(filePath));
                    intent.setDataAndType(uri, Base64DecryptUtils.decrypt(new byte[]{}, 175));
                } catch (Exception e) {
                    LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                            HexDecryptUtils.decrypt(new byte[]{}, 68),
                            e);
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)),
                        HexDecryptUtils.decrypt(new byte[]{}, 196));
                intent.setFlags(268435456);
            }
            context.startActivity(intent);
        } catch (Exception e2) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 31),
                    Base64DecryptUtils.decrypt(new byte[]{}, 99), e2);
        }
    }

    // Returns null rather than a hash when getImei finds nothing.
    public static String getEncryptedImei(Context context) {
        String imei2 = getImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            return Md5Utils.md5(imei2);
        }
        return null;
    }

    // Resolution order: static cache, then the prefs store, then TelephonyManager when the context
    // is non-null and hasPermission passes. A non-empty telephony value is written to prefs, so
    // later processes can skip the telephony lookup.
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            PrefsStore prefsUtils = getPrefs();
            imei = prefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 254), null);
            if (TextUtils.isEmpty(imei)) {
                try {
                    // Returns without caching anything, so the next call tries prefs and the
                    // permission check again.
                    if (context == null || !hasPermission(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager)
                            context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 189));
                    if (telephonyManager != null) {
                        imei = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(imei)) {
                        prefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 68), imei);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return imei;
    }

    // Resolution order: static cache, then prefs, then the MD5 of getMacAddress2, which is written
    // back to prefs. When no MAC is found deviceId stays null or empty, and the next call retries.
    public static String getDeviceUniqueId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore prefs = getPrefs();
            deviceId = prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 131), null);
            if (TextUtils.isEmpty(deviceId)) {
                String mac = getMacAddress2(context);
                if (!TextUtils.isEmpty(mac)) {
                    deviceId = Md5Utils.md5(mac);
                    prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 217), deviceId);
                }
            }
        }
        // Logs on every call, cache hits included; a null id is concatenated as the text null.
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                Base64DecryptUtils.decrypt(new byte[]{}, 225) + deviceId);
        return deviceId;
    }

    // The unsynchronized outer check skips the lock once the store exists, and the second check
    // inside the lock stops two threads from each building a store.
    public static PrefsStore getPrefs() {
        if (prefs == null) {
            synchronized (DeviceInfo.class) {
                if (prefs == null) {
                    prefs = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                }
            }
        }
        return prefs;
    }

}
