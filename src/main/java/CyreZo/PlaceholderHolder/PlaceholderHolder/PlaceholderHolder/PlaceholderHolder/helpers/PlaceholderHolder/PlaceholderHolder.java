/*
 * Gathers device, screen, locale, package and identifier values for the rest of the SDK, mostly as
 * static calls that read Android services or ActivityChecker.getProperty values. Several results
 * are cached in the static volatile fields, which are filled on first use and reused afterwards;
 * their names do not match their contents. The device ID and the encoded MAC value are also saved
 * in the ConfigStore from getConfigStore, so later runs read them back instead of querying the
 * system again. Many methods catch every exception and return null, an empty string or a negative
 * number.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.helpers.PlaceholderHolder;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.helpers.ConfigStore;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.helpers.AppContextHolder;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.helpers.AdEnvironment;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.helpers.Logger3;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.helpers.StringChecker;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class PlaceholderHolder {

    // Cache for getMaxScreenSize; 0 means not yet measured.
    public static volatile int mainHandler;
    // Cache for getDeviceId; an empty or null value makes the next call look it up again.
    public static volatile String sdkDebug;
    // Lazily created ConfigStore shared by getDeviceId and resolveDebugOn; reach it only through
    // getConfigStore.
    public static volatile ConfigStore workHandler;
    // Cache for getMinScreenSize; 0 means not yet measured.
    public static volatile int appContext;
    // Cache for resolveDebugOn, holding the AdEnvironment-encoded MAC address.
    public static volatile String debugOn;
    // Cache for getUserAgent; starts empty so the first call fills it.
    public static String enabled = "";

    // Double-checked locking: the unsynchronized null test skips the lock once the store exists,
    // and the second test inside the lock stops two threads that both saw null from each creating
    // a store; volatile makes the finished object visible to other threads.
    public static ConfigStore getConfigStore() {
        if (workHandler == null) {
            synchronized (PlaceholderHolder.class) {
                if (workHandler == null) {
                    workHandler = new ConfigStore(
                            HexDecryptUtils.decrypt(new byte[]{}, 167)
                    );
                }
            }
        }
        return workHandler;
    }

    // Divides by the density and adds 0.5 so the cast rounds to the nearest value, e.g. 45 px at
    // density 2.0 gives 22.5 + 0.5 = 23.
    public static int pxToDp(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String getRomType() {
        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 167), new Object[0]);
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 92), new Object[0]);
        // Returns the first of two fixed strings when both property lookups return null, and the
        // second when either returns a value.
        return (ActivityChecker.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 88)) == null && ActivityChecker.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 169)) == null) ? Base64DecryptUtils.decrypt(new byte[]{}, 2) : Base64DecryptUtils.decrypt(new byte[]{}, 241);
    }

    // Returns false when no launch intent exists for the package or when starting it throws; the
    // exception is only logged.
    public static boolean launchApp(Context context, String str) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                return true;
            }
        } catch (Exception e) {
            Logger3.w(Base64DecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 195), e);
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // Same rounding as pxToDp in the other direction, e.g. 10 dp at density 2.75 gives 27.5 + 0.5
    // = 28 px.
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String getLanguage() {
        String property = ActivityChecker.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 180), "");
        // A non-empty property wins; otherwise the default Locale's language is used.
        return TextUtils.isEmpty(property) ? Locale.getDefault().getLanguage() : property;
    }

    public static String getSystemRegion() {
        return ActivityChecker.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 255), "");
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    // Below API 23 the MAC is read from WifiManager's connection info; from 23 on getWlanMac reads
    // it from the network interfaces. Any exception leaves the result null.
    public static String getMacAddress(Context context) {
        String str = null;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                str = ((WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 199))).getConnectionInfo().getMacAddress();
            } else {
                str = getWlanMac();
            }
        } catch (Exception unused) {
        }
        return str;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getLocaleProp() {
        return ActivityChecker.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 43), "");
    }

    // Only the process whose name equals the package name counts, and only with importance 100,
    // which is ActivityManager's IMPORTANCE_FOREGROUND value.
    public static boolean isAppInForeground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 106));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next != null) {
                String str = next.processName;
                if (!TextUtils.isEmpty(str) && TextUtils.equals(str, application.getPackageName()) && next.importance == 100) {
                    return true;
                }
            }
        }
        return false;
    }

    // Any lookup failure, including a package that is not installed, becomes null, so callers test
    // for null instead of catching.
    public static PackageInfo getPackageInfo(Context context, String str, int i) {
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception unused) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        // Installed means getPackageInfo found the package and it has an applicationInfo.
        return (packageInfo == null || packageInfo.applicationInfo == null) ? false : true;
    }

    public static String getOsProperty() {
        return ActivityChecker.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 195), "");
    }

    public static Context getApplicationContextSafe(Context context) {
        // Falls back to the given context when it is null or has no application context, so the
        // result can still be null.
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }

    // Looks in three places in order: the in-memory cache, the ConfigStore, then TelephonyManager.
    // A value from the system is written back to the store so later calls skip the telephony
    // query.
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(sdkDebug)) {
            ConfigStore configStore = getConfigStore();
            sdkDebug = configStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 200), null);
            if (TextUtils.isEmpty(sdkDebug)) {
                try {
                    // Returns null without touching telephony when there is no context or
                    // hasPermission is false; only reached when nothing is cached.
                    if (context == null || !hasPermission(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 243));
                    if (telephonyManager != null) {
                        sdkDebug = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(sdkDebug)) {
                        configStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 200), sdkDebug);
                    }
                } catch (Exception unused) {
                }
            }
        }
        return sdkDebug;
    }

    public static String getVersionName(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    // Returns -1 when the package is missing and -2 when it is installed but disabled, so any
    // negative result means no usable version.
    public static int getVersionCode(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo == null) {
            return -1;
        }
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    public static String getIncrementalVersion() {
        // Falls back to a fixed string when the build's incremental value is empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? Base64DecryptUtils.decrypt(new byte[]{}, 201) : Build.VERSION.INCREMENTAL;
    }

    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    // Returns -1.0 as a marker when the density cannot be read.
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger3.w(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 135), e);
            return -1.0f;
        }
    }

    // Builds and starts a view intent for the file at the given path; all failures are logged and
    // nothing is thrown.
    public static void installApk(Context context, String str) {
        try {
            Logger3.i(HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 71));
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 98));
            if (Build.VERSION.SDK_INT >= 24) {
                // 268435457 is FLAG_ACTIVITY_NEW_TASK plus FLAG_GRANT_READ_URI_PERMISSION, so the
                // receiving app may read the content URI and the activity can start from a
                // non-activity context.
                intent.setFlags(268435457);
                try {
                    // The FileProvider authority is the package name plus a fixed suffix; it must
                    // match the provider the app declares, or getUriForFile throws.
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 135), new File(str)), HexDecryptUtils.decrypt(new byte[]{}, 232));
                } catch (Exception e) {
                    Logger3.w(Base64DecryptUtils.decrypt(new byte[]{80, 49, 69, 49, 82, 121, 104, 66, 74, 88, 65, 69, 98, 81, 70, 121, 10}, 126), HexDecryptUtils.decrypt(new byte[]{}, 158), e);
                    // Without a content URI the intent is never started.
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(str)), Base64DecryptUtils.decrypt(new byte[]{}, 239));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK alone; a file URI needs no grant.
                intent.setFlags(268435456);
            }
            context.startActivity(intent);
        } catch (Exception e2) {
            Logger3.e(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 252), e2);
        }
    }

    public static boolean hasPermission(Context context) {
        // Always false above API 28, which makes getDeviceId return null there when nothing is
        // cached.
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }
        // On API 28 a different permission is checked, but only when the property value equals the
        // same string used as the permission name below.
        if (Build.VERSION.SDK_INT == 28) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 62).equals(ActivityChecker.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 202)))) {
                return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 21), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
            }
        }
        // checkPermission returning 0 is PERMISSION_GRANTED.
        return context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 62), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Measured once and cached, so later rotations do not change it; the larger side is
    // orientation-independent anyway, e.g. 1080 x 2340 gives 2340.
    public static int getMaxScreenSize(Context context) {
        if (mainHandler == 0) {
            // From API 19 getRealMetrics is used, which includes areas such as system bars that
            // the resource metrics may leave out.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 52))).getDefaultDisplay().getRealMetrics(displayMetrics);
                mainHandler = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                mainHandler = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return mainHandler;
    }

    // Same caching as getMaxScreenSize but keeps the smaller side, e.g. 1080 x 2340 gives 1080.
    public static int getMinScreenSize(Context context) {
        if (appContext == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 210))).getDefaultDisplay().getRealMetrics(displayMetrics);
                appContext = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                appContext = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return appContext;
    }

    // The result is cached in the enabled field until StringChecker.isValid accepts it; a failed
    // lookup leaves the field unchanged, so the next call tries again.
    public static String getUserAgent() {
        if (!StringChecker.isValid(enabled)) {
            // Gives the calling thread a Looper before any WebView call if it has none.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            try {
                if (Build.VERSION.SDK_INT >= 17) {
                    enabled = WebSettings.getDefaultUserAgent(AppContextHolder.getContext());
                } else {
                    enabled = new WebView(AppContextHolder.getContext()).getSettings().getUserAgentString();
                }
            } catch (Exception unused) {
            }
        }
        return enabled;
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // Masks uiMode with 48 (UI_MODE_NIGHT_MASK) and compares with 32 (UI_MODE_NIGHT_YES); both
        // the unset and the "no" values count as light.
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static String getAndroidId(Context context) {
        try {
            // The raw setting is never returned, only its AdEnvironment encoding; failures give an
            // empty string.
            return AdEnvironment.encode(Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 207)));
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getRomVersion() {
        // Unlike the other property reads, this one falls back to a fixed string instead of an
        // empty one.
        return ActivityChecker.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 127));
    }

    // Tries, in order, a property, a reflective chain of calls from API 24, and the default
    // Locale's country.
    public static String getCountryCode() {
        String property = ActivityChecker.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 116), "");
        try {
            if (!TextUtils.isEmpty(property)) {
                return property;
            }
            // On API 24+ the value is read through reflection
            if (Build.VERSION.SDK_INT >= 24) {
                // The chain calls a static method, asks the result for an Integer count, and only
                // when the count is positive fetches the element at index 0 and reads a String
                // from it.
                Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 123));
                Object invoke = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 140)).invoke((Object) null);
                Object invoke2 = invoke.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 214)).invoke(invoke);
                if ((invoke2 instanceof Integer) && ((Integer) invoke2).intValue() > 0) {
                    Object invoke3 = invoke.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 255), new Class[]{Integer.TYPE}).invoke(invoke, new Object[]{0});
                    Object invoke4 = invoke3.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 6)).invoke(invoke3);
                    if (invoke4 instanceof String) {
                        property = (String) invoke4;
                    }
                }
            }
        } catch (Exception unused) {
            // A reflection failure returns the property as it stands and skips the Locale fallback
            // below.
            return property;
        }
        try {
            if (TextUtils.isEmpty(property)) {
                property = Locale.getDefault().getCountry();
            }
        } catch (Exception unused) {
        }
        return property;
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception unused) {
            return null;
        }
    }

    // Returns the hardware address of the first interface whose name equals a fixed string,
    // formatting each byte with a fixed format; null when interfaces cannot be listed, none match,
    // or the address is empty.
    public static String getWlanMac() {
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (Exception unused) {
            return null;
        }
        if (networkInterfaces == null) {
            return null;
        }
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 227);
        try {
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                byte[] hardwareAddress;
                if (nextElement != null && TextUtils.equals(decrypt, nextElement.getName()) && (hardwareAddress = nextElement.getHardwareAddress()) != null && hardwareAddress.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        sb.append(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 213), new Object[]{Byte.valueOf(b)}));
                    }
                    // Drop the trailing character appended after the last byte
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    // Returns null rather than encoding an empty ID.
    public static String getEncodedDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return AdEnvironment.encode(deviceId);
    }

    // Resolved like getDeviceId: in-memory cache, then the ConfigStore, then the encoded MAC
    // address, which is saved to the store when found. It stays empty when no MAC is available, so
    // each call retries.
    public static String resolveDebugOn(Context context) {
        if (TextUtils.isEmpty(debugOn)) {
            debugOn = getConfigStore().getString(HexDecryptUtils.decrypt(new byte[]{}, 177), (String) null);
            if (TextUtils.isEmpty(debugOn)) {
                String macAddress = getMacAddress(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    debugOn = AdEnvironment.encode(macAddress);
                    getConfigStore().putString(Base64DecryptUtils.decrypt(new byte[]{}, 175), debugOn);
                }
            }
        }
        // Logs the value on every call, cached or not.
        Logger3.v(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 85) + debugOn);
        return debugOn;
    }
}
