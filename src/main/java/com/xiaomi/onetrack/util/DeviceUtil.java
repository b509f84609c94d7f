/*
 * Collects device identifiers and hardware facts: IMEI and MEID lists read through reflective
 * telephony accessors, per-slot IMSI values, the serial number, a device name from settings,
 * system properties or files, an advertising ID fetched over a bound service, a provider-supplied
 * ID, screen size and storage totals. Most public getters share one pattern. They return a
 * non-empty static cache if there is one, otherwise compute the value, store it only when it is
 * non-empty, and return "" on failure. The digest getters wrap a raw getter and pass its value to
 * a HashUtil function. The static initializer resolves the reflective Method fields first, and any
 * field left null simply skips its lookup path. fetchImeiList does its telephony lookup at most
 * once per process and fills cachedImei and cachedImeiSlot2, which getImei and getMeid then read.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    /**
     * Used as the upper bound of an accepted IMSI length in isValidImsi, not as an IMEI check.
     */
    public static final int IMEI_LENGTH_MAX = 15;
    private static final String nullPlaceholderA = null;
    private static final String nullPlaceholderB = null;
    /**
     * Lower bound of an accepted IMSI length; a value shorter than 6 characters is rejected.
     */
    public static final int IMEI_LENGTH_MIN = 6;
    /**
     * Reflective getter taking one String, invoked with a null receiver by readSystemProperty; it
     * stays null if resolution failed, and then every property read returns null.
     */
    private static Method systemPropertyGetter = null;
    /**
     * Receiver object for imeiListGetter, imeiListGetterAlt and imeiAtSlotGetter, obtained once
     * from a static no-argument method during class initialization.
     */
    private static Object telephonyServiceInstance = null;
    private static Method imeiListGetter = null;
    private static Method imeiAtSlotGetter = null;
    /**
     * Set after the first permitted fetchImeiList call; once true, later calls skip the lookup and
     * return null.
     */
    private static volatile boolean imeiListRequested = false;
    private static Method imeiListGetterAlt = null;
    private static Method simSlotGetter = null;
    /**
     * Exact length isValidImei accepts.
     */
    private static final int IMEI_LENGTH_15 = 15;
    /**
     * Exact length isValidMeid accepts.
     */
    private static final int IMEI_LENGTH_14 = 14;
    /**
     * Smallest entry of the sorted list from fetchImeiList; volatile so a value written by one
     * thread is seen by getImei on another.
     */
    private static volatile String cachedImei = null;
    /**
     * Second entry of the same sorted list, set only when that list has at least two entries.
     */
    private static volatile String cachedImeiSlot2 = null;
    private static String cachedContentProviderId = null;
    private static String cachedDeviceType = null;
    /**
     * Holds the result of SignatureChecker.isTrustedSignature for the outer isTrustedSignature;
     * null means not computed yet.
     */
    private static Boolean cachedTabletFlag = null;
    private static String cachedSerial = null;
    private static String cachedSerialDigest = null;
    private static String cachedImsiDigest = null;
    private static String cachedMeidCode = null;
    private static String cachedSerialHash = null;
    private static String cachedOaidHash = null;
    private static String cachedMeidHash = null;
    private static String cachedImeiHash = null;
    private static String cachedAndroidSettingsId = null;
    private static String cachedGaid = null;
    private static String cachedImeiDigest = null;
    private static String cachedMeidDigest = null;
    private static String cachedImeiCode = null;
    /**
     * Smallest entry found by loadImeiList, which accepts only 14-character values; it is kept
     * apart from cachedImei.
     */
    private static String cachedFirstImei = null;

    // Resolves the reflective accessors used by the lookups below.
    static {
        // Each accessor group sits in its own try, so a failure in one group leaves the others
        // resolved.
        try {
            systemPropertyGetter = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 224))
                    .getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 47), String.class);
        } catch (Throwable e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 164),
                    Base64DecryptUtils.decrypt(new byte[]{}, 221) + e.getMessage());
        }
        // Fields are assigned in order, so if one lookup throws, that field and every field after
        // it in this block stay null, and callers check for null before use.
        try {
            Class<?> telephonyClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 66));
            telephonyServiceInstance = telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 15)).invoke(null);
            imeiListGetter = telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 115));
            imeiListGetterAlt = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 90));
            imeiAtSlotGetter = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 62), int.class);
        } catch (Throwable e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                    Base64DecryptUtils.decrypt(new byte[]{}, 10) + e.getMessage());
        }
        try {
            // This accessor is looked up only on API 21 and above; on older releases simSlotGetter
            // stays null and getImeiListBySlot returns null.
            if (Build.VERSION.SDK_INT >= 21) {
                simSlotGetter = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 167))
                        .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 133), int.class);
            }
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 85),
                    Base64DecryptUtils.decrypt(new byte[]{}, 209) + e.getMessage());
        }
    }

    /**
     * Compares the first signing certificate of one fixed package with an embedded Signature, and
     * resolves a device name by checking settings, system properties and files in turn.
     */
    public static class SignatureChecker {
        private static final Signature trustedSigner = new Signature(Base64DecryptUtils.decrypt(new byte[]{}, 199));
        private static final String brandKey = Base64DecryptUtils.decrypt(new byte[]{}, 75);
        private static final String modelKey = HexDecryptUtils.decrypt(new byte[]{}, 40);
        private static final String platformKey = Base64DecryptUtils.decrypt(new byte[]{}, 48);
        private static final String productKey = Base64DecryptUtils.decrypt(new byte[]{}, 0);
        private static final String miuiKey = Base64DecryptUtils.decrypt(new byte[]{}, 87);
        /**
         * One-element array caching the package signature; a null entry is cached too, so a failed
         * lookup is not repeated within the process.
         */
        private static Signature[] cachedSignatures;

        private SignatureChecker() {
        }

        /**
         * Returns false when the package is missing, has no signatures, or its first signature
         * differs from trustedSigner.
         */
        public static boolean isTrustedSignature(Context context) {
            if (SignatureChecker.cachedSignatures == null) {
                SignatureChecker.cachedSignatures = new Signature[]{SignatureChecker.getPackageSignature(context)};
            }
            return SignatureChecker.cachedSignatures[0] != null && SignatureChecker.cachedSignatures[0].equals(trustedSigner);
        }

        /**
         * Returns the first non-empty source: a Global setting on API 17+, then a property or the
         * first line of a file chosen by product and system variant, trimmed; returns "" if none
         * yields text.
         */
        public static String getSettingsDeviceName(Context context) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    // Any exception here is swallowed so the property and file fallbacks below
                    // still run.
                    String tmpName = Settings.Global.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 103));
                    if (!TextUtils.isEmpty(tmpName)) {
                        return tmpName;
                    }
                } catch (Exception e) {
                }
            }

            try {
                String res;
                String product = Build.PRODUCT;
                String variantProperty = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                String device = detectSystemVariant();
                // Because && binds tighter than ||, this is true when the variant matches and the
                // product is neither of the two excluded names, or when the product equals either
                // of the last two names regardless of variant.
                boolean variantMatch = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58), device) && !HexDecryptUtils.decrypt(new byte[]{}, 233).equals(product) && !HexDecryptUtils.decrypt(new byte[]{}, 230).equals(product) || Base64DecryptUtils.decrypt(new byte[]{}, 231).equals(product) || HexDecryptUtils.decrypt(new byte[]{}, 156).equals(product);
                // Branches are tried in order and the first match wins, so the two explicit
                // product checks take priority over variantMatch, and the last file is the
                // default.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 3), product)) {
                    res = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 191), product) && TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 200), variantProperty) || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 31), product)) {
                    res = SignatureChecker.readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 167));
                } else if (variantMatch) {
                    res = SignatureChecker.readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 189));
                } else {
                    res = SignatureChecker.readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 98));
                }
                // Leading and trailing whitespace, including a trailing newline from the file, is
                // removed; an empty result falls through to return "".
                if (!TextUtils.isEmpty(res)) {
                    String retName = res.trim();
                    return retName;
                }
            } catch (Exception e2) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 181), e2);
            }
            return "";
        }

        private static Signature getPackageSignature(Context context) {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures; a
                // missing package throws and maps to null.
                return SignatureChecker.firstSignature(context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 217), 64));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Returns null for a null PackageInfo or an absent or empty signature array, so callers
         * need only a null check.
         */
        private static Signature firstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        /**
         * Reads only the first line, with a 512-character buffer, and returns "" when the file
         * cannot be opened or read.
         */
        private static String readFirstLine(String propFile) {
            String retName = "";
            BufferedReader reader = null;
            try {
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(propFile)), 512);
                    String line = reader.readLine();
                    if (line != null) {
                        retName = retName + line;
                    }
                } catch (Exception e) {
                    Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 242), e);
                }
                return retName;
            } finally {
                // Runs whichever way the read ends, so the file handle is released even when
                // reading throws.
                IoUtils.closeQuietly(reader);
            }
        }

        /**
         * Gets an int from a reflectively obtained object and compares it with up to four static
         * int fields of another class, returning the label of the first equal field, or "" if none
         * matches or reflection fails.
         */
        private static String detectSystemVariant() {
            String systemVariant = "";
            try {
                Class build = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 24));
                Object object = build.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 229)).invoke(build);
                // The invoke result goes through String.valueOf and parseInt, so any boxed number
                // or numeric string is accepted; anything else throws and is caught below.
                int deviceValue = Integer.parseInt(String.valueOf(build.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 203)).invoke(object)));
                Class buildVersionClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{125, 20, 96, 22, 56, 76, 58, 20, 64, 54, 117, 26, 116, 0, 101, 29, 105}, 16));
                // If readStaticField returns null, String.valueOf yields "null", parseInt throws
                // NumberFormatException, and the catch leaves systemVariant as "".
                int defaultSystemVariant = Integer.parseInt(String.valueOf((Object)SignatureChecker.readStaticField(buildVersionClass, Base64DecryptUtils.decrypt(new byte[]{}, 10))));
                if (deviceValue == defaultSystemVariant) {
                    systemVariant = Base64DecryptUtils.decrypt(new byte[]{}, 7);
                } else if (deviceValue == Integer.parseInt(String.valueOf((Object)SignatureChecker.readStaticField(buildVersionClass, Base64DecryptUtils.decrypt(new byte[]{}, 47))))) {
                    systemVariant = HexDecryptUtils.decrypt(new byte[]{}, 219);
                } else if (deviceValue == Integer.parseInt(String.valueOf((Object)SignatureChecker.readStaticField(buildVersionClass, Base64DecryptUtils.decrypt(new byte[]{}, 187))))) {
                    systemVariant = Base64DecryptUtils.decrypt(new byte[]{}, 50);
                } else if (deviceValue == Integer.parseInt(String.valueOf((Object)SignatureChecker.readStaticField(buildVersionClass, HexDecryptUtils.decrypt(new byte[]{}, 251))))) {
                    systemVariant = HexDecryptUtils.decrypt(new byte[]{}, 245);
                }
            } catch (Throwable t) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 153) + t.getMessage());
            }
            return systemVariant;
        }

        /**
         * Makes a possibly non-public static field readable and returns its value, or null if the
         * field is missing or unreadable; the unchecked cast means a wrong type fails only where
         * the caller uses it.
         */
        private static <T> T readStaticField(Class<?> clz, String name) {
            T variant = null;
            try {
                Field field = clz.getDeclaredField(name);
                field.setAccessible(true);
                variant = (T)field.get(null);
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 186), e);
            }
            return variant;
        }
    }

    /**
     * Fetches an advertising ID and the limit-tracking flag by checking that a provider package is
     * installed, binding to its service, and exchanging raw Binder parcels.
     */
    public static class GAIDClient {
        private static final String clientKey;

        static {
            clientKey = null;
        }

        private GAIDClient() {
        }

        /**
         * Returns "" when the provider package is absent, the bind is refused, the binder does not
         * arrive in time, or the remote call fails.
         */
        public static String getAdvertisingId(Context context) {
            if (!GAIDClient.isServicePresent(context)) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // already running.
                if (!context.bindService(intent, (ServiceConnection)connection, 1)) {
                    return "";
                }
                // Blocks up to 30 seconds; ServiceConnection callbacks are delivered on the main
                // thread, so this must run on another thread or the wait always times out.
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.awaitBinder());
                return adInterface.getAdvertisingId();
            } catch (Exception e) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 204), e);
                return "";
            } finally {
                // Runs after both the success and the failure path, so each call releases its own
                // connection.
                context.unbindService((ServiceConnection)connection);
            }
        }

        /**
         * Any failure maps to false, so getGaid then goes on to request the ID itself.
         */
        public static boolean isLimitAdTracking(Context context) {
            if (!GAIDClient.isServicePresent(context)) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 8));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 100));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                if (!context.bindService(intent, (ServiceConnection)connection, 1)) {
                    return false;
                }
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.awaitBinder());
                return adInterface.isLimitAdTracking(true);
            } catch (Exception e) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 243), e);
                return false;
            } finally {
                context.unbindService((ServiceConnection)connection);
            }
        }

        /**
         * Only whether the package exists matters; the returned PackageInfo is discarded.
         */
        private static boolean isServicePresent(Context context) {
            try {
                context.getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 87), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Minimal client proxy: transaction 1 returns a String and transaction 2 takes an int and
         * returns an int, each preceded by an interface token that must match the remote
         * descriptor.
         */
        public static final class AdvertisingInterface
        implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingInterface(IBinder pRemoteBinder) {
                this.remoteBinder = pRemoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            public String getAdvertisingId() throws RemoteException {
                // A null binder comes from awaitBinder after a disconnect and is treated as no ID.
                if (this.remoteBinder == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 157));
                    this.remoteBinder.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the remote side as a local exception
                    // before the reply is read.
                    reply.readException();
                    String string = reply.readString();
                    return string;
                } finally {
                    // Parcels come from a pool, so they are returned in finally even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isLimitAdTracking(boolean pLimitAudTracking) throws RemoteException {
                if (this.remoteBinder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                    // Booleans travel as int 1 or 0 over the parcel.
                    data.writeInt(pLimitAudTracking ? 1 : 0);
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply counts as true, so 1 and -1 both mean tracking is limited.
                    boolean result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Hands the binder from the main-thread callback to the thread waiting in awaitBinder,
         * using this object's monitor.
         */
        public static final class AdvertisingConnection
        implements ServiceConnection {
            private static final int timeoutMillis = 30000;
            private boolean disconnected;
            private IBinder serviceBinder;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            @Override
            public void onServiceConnected(ComponentName pName, IBinder pBinder) {
                // Sets the binder and notifies under the same lock awaitBinder waits on, so a
                // waiting caller wakes with the binder already set.
                synchronized (this) {
                    this.serviceBinder = pBinder;
                    this.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName pName) {
                // After a disconnect awaitBinder stops waiting and returns null.
                this.disconnected = true;
                this.serviceBinder = null;
            }

            /**
             * Returns at once if the binder already arrived; otherwise waits once for up to 30000
             * ms and throws InterruptedException if no binder arrived, for example when nothing
             * notifies within that time.
             */
            public IBinder awaitBinder() throws InterruptedException {
                if (this.serviceBinder != null) {
                    return this.serviceBinder;
                }
                // If the service has already disconnected, no wait happens and null is returned,
                // which the proxy turns into "" or false.
                if (this.serviceBinder == null && !this.disconnected) {
                    synchronized (this) {
                        this.wait(30000L);
                        if (this.serviceBinder == null) {
                            throw new InterruptedException(Base64DecryptUtils.decrypt(new byte[]{}, 186));
                        }
                    }
                }
                return this.serviceBinder;
            }
        }

    }

    /**
     * Fills cachedFirstImei through loadImeiList only when it is empty; a failed lookup leaves it
     * empty, so the next call tries again.
     */
    private static String getFirstImei(Context context) {
        if (!TextUtils.isEmpty(cachedFirstImei)) {
            return cachedFirstImei;
        }
        DeviceUtil.loadImeiList(context);
        if (!TextUtils.isEmpty(cachedFirstImei)) {
            String str = cachedFirstImei;
            return str;
        }
        return "";
    }

    @SuppressLint(value={"MissingPermission"})
    private static List<String> loadImeiList(Context context) {
        if (!PermissionChecker.isImeiAllowed(context)) {
            return null;
        }
        List<String> imeiList = null;
        if (imeiListGetterAlt != null) {
            try {
                imeiList = (List)imeiListGetterAlt.invoke(telephonyServiceInstance, new Object[0]);
                // An empty list or any wrong-length entry rejects the whole list, and control
                // falls through to the single-ID path.
                if (imeiList != null && imeiList.size() > 0 && !DeviceUtil.hasInvalidMeid(imeiList)) {
                    // Sorting is lexicographic, so for equal-length digit strings the numerically
                    // smallest becomes cachedFirstImei; for example ...9 and ...1 give ...1.
                    Collections.sort(imeiList);
                    cachedFirstImei = imeiList.get(0);
                    return imeiList;
                }
            } catch (Exception ex) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 3) + ex.getMessage());
            }
        }
        try {
            String deviceId = null;
            Class<?> telephonyManagerInstance = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 187));
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 249));
            // The getter name depends on the API level, with API 26 as the dividing line; both
            // take no arguments and are invoked on the system TelephonyManager.
            if (Build.VERSION.SDK_INT >= 26) {
                Method getImeiMethod = null;
                // getMethod throws NoSuchMethodException for a missing method rather than
                // returning null, and that exception is caught below.
                if (telephonyManagerInstance != null && (getImeiMethod = telephonyManagerInstance.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 135))) != null) {
                    deviceId = (String)getImeiMethod.invoke((Object)telephonyManager, new Object[0]);
                }
            } else {
                Method getImeiMethod = null;
                if (telephonyManagerInstance != null && (getImeiMethod = telephonyManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 33))) != null) {
                    deviceId = (String)getImeiMethod.invoke((Object)telephonyManager, new Object[0]);
                }
            }
            // A null deviceId fails here, so the method returns null without caching anything.
            if (isValidMeid(deviceId)) {
                imeiList = new ArrayList<String>();
                imeiList.add(deviceId);
                cachedFirstImei = deviceId;
                return imeiList;
            }
        } catch (Throwable ex) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 234) + ex.getMessage());
        }
        return null;
    }

    /**
     * Accepts only non-null strings of exactly 15 characters that do not match the rejection
     * pattern; null returns false before matches is reached.
     */
    private static boolean isValidImei(String imei) {
        return null != imei && imei.length() == IMEI_LENGTH_15 && !imei.matches(Base64DecryptUtils.decrypt(new byte[]{}, 206));
    }

    /**
     * Accepts lengths 6 to 15 inclusive that do not match the pattern, so a 5-character or
     * 16-character value is rejected.
     */
    private static boolean isValidImsi(String imsi) {
        return null != imsi && imsi.length() >= IMEI_LENGTH_MIN && imsi.length() <= IMEI_LENGTH_MAX && !imsi.matches(Base64DecryptUtils.decrypt(new byte[]{}, 181));
    }

    /**
     * Exactly 14 characters and not matching the pattern; a valid 15-character IMEI is rejected
     * here.
     */
    private static boolean isValidMeid(String meid) {
        return null != meid && meid.length() == IMEI_LENGTH_14 && !meid.matches(Base64DecryptUtils.decrypt(new byte[]{}, 135));
    }

    /**
     * Returns true at the first entry that fails isValidImei; an empty list returns false, which
     * is why callers also check size() > 0.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (DeviceUtil.isValidImei(imei)) continue;
            return true;
        }
        return false;
    }

    /**
     * Same check as hasInvalidImei but with the 14-character rule; an empty list returns false.
     */
    private static boolean hasInvalidMeid(List<String> imeiList) {
        for (String meid : imeiList) {
            if (DeviceUtil.isValidMeid(meid)) continue;
            return true;
        }
        return false;
    }

    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 0xF) >= 3;
    }

    /**
     * True when the signature check passes or when the UI mode type, masked with 0xF, equals 4,
     * which is Configuration.UI_MODE_TYPE_TELEVISION.
     */
    private static boolean isTablet(Context context) {
        return SignatureChecker.isTrustedSignature(context) || (context.getResources().getConfiguration().uiMode & 0xF) == 4;
    }

    /**
     * Fills a two-entry array, one value per SIM slot, by mapping slot to subscription IDs and
     * then asking TelephonyManager for the ID of the first subscription; entries stay null where a
     * step throws.
     */
    private static String[] getSimIdsLegacy(Class<?> telephonyManagerInstance, Class<?> subscriptionManagerInstance, TelephonyManager manager, SubscriptionManager subscriptionManager) {
        String[] imeis = new String[2];
        try {
            // API 21 exposes subscription IDs as long[] with long-typed getters, and later
            // releases use int[]; indexing [0] on a null or empty array throws and is caught
            // below.
            if (Build.VERSION.SDK_INT == 21) {
                long[] subscriptionIds = (long[])subscriptionManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 16), Integer.TYPE).invoke(subscriptionManager, 0);
                imeis[0] = (String)telephonyManagerInstance.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 81), Long.TYPE).invoke((Object)manager, Long.valueOf(subscriptionIds[0]));
            } else {
                int[] subscriptionIds = (int[])subscriptionManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 246), Integer.TYPE).invoke(subscriptionManager, 0);
                imeis[0] = (String)telephonyManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 12), Integer.TYPE).invoke((Object)manager, subscriptionIds[0]);
            }
            // If the slot-0 value is not a valid IMSI and the slot accessor exists, both slots are
            // read from imeiAtSlotGetter instead and returned, so slot 1 never goes through the
            // subscription path in that case.
            if (!DeviceUtil.isValidImsi(imeis[0]) && imeiAtSlotGetter != null && telephonyServiceInstance != null) {
                imeis[0] = (String)imeiAtSlotGetter.invoke(telephonyServiceInstance, 0);
                imeis[1] = (String)imeiAtSlotGetter.invoke(telephonyServiceInstance, 1);
                return imeis;
            }
            if (Build.VERSION.SDK_INT == 21) {
                long[] subscriptionIds = (long[])subscriptionManagerInstance.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 105), Integer.TYPE).invoke(subscriptionManager, 1);
                imeis[1] = (String)telephonyManagerInstance.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 197), Long.TYPE).invoke((Object)manager, Long.valueOf(subscriptionIds[0]));
            } else {
                int[] subscriptionIds = (int[])subscriptionManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 181), Integer.TYPE).invoke(subscriptionManager, 1);
                imeis[1] = (String)telephonyManagerInstance.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 90), Integer.TYPE).invoke((Object)manager, subscriptionIds[0]);
            }
        } catch (Exception ex) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 178) + ex);
        }
        return imeis;
    }

    /**
     * Like getSimIdsLegacy for API 29+, but each slot has its own try, so a failure on slot 1
     * still returns the slot-0 value, and a null subscription array leaves that entry null.
     */
    private static String[] getSimIdsModern(Class<?> telephonyManagerInstance, Class<?> subscriptionManagerInstance, TelephonyManager manager, SubscriptionManager subscriptionManager) {
        String[] imeis = new String[2];
        try {
            int[] subscriptionIds = (int[])subscriptionManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 153), Integer.TYPE).invoke(subscriptionManager, 0);
            if (subscriptionIds != null) {
                imeis[0] = (String)telephonyManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 236), Integer.TYPE).invoke((Object)manager, subscriptionIds[0]);
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 175) + e);
        }
        try {
            int[] subscriptionIds = (int[])subscriptionManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 130), Integer.TYPE).invoke(subscriptionManager, 1);
            if (subscriptionIds != null) {
                imeis[1] = (String)telephonyManagerInstance.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 214), Integer.TYPE).invoke((Object)manager, subscriptionIds[0]);
            }
        } catch (Exception ex) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 146) + ex);
        }
        return imeis;
    }

    /**
     * Always false on API 21 and above; on older releases it is true when the device, model or a
     * system property equals one of the listed values.
     */
    private static boolean isBlacklistedOldDevice() {
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }
        String currentDevice = Build.DEVICE;
        String sysTestConfigService = DeviceUtil.getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 183));
        // The only && pairs the third device name with a property value; every other term decides
        // the result on its own.
        return HexDecryptUtils.decrypt(new byte[]{}, 149).equals(currentDevice)
                || HexDecryptUtils.decrypt(new byte[]{}, 245).equals(currentDevice)
                || HexDecryptUtils.decrypt(new byte[]{}, 26).equals(currentDevice) && HexDecryptUtils.decrypt(new byte[]{}, 11).equals(DeviceUtil.getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 119)))
                || HexDecryptUtils.decrypt(new byte[]{}, 154).equals(sysTestConfigService)
                || HexDecryptUtils.decrypt(new byte[]{}, 240).equals(sysTestConfigService)
                || Base64DecryptUtils.decrypt(new byte[]{}, 235).equals(sysTestConfigService)
                || HexDecryptUtils.decrypt(new byte[]{}, 223).equals(sysTestConfigService)
                || HexDecryptUtils.decrypt(new byte[]{}, 244).equals(Build.MODEL);
    }

    /**
     * Returns null when the getter is unresolved or the call throws; otherwise String.valueOf
     * turns a null result into the literal "null", so callers may get that string.
     */
    private static String readSystemProperty(String propName) {
        String res = null;
        try {
            Method getter = systemPropertyGetter;
            if (getter != null) {
                return String.valueOf(getter.invoke(null, propName));
            }
        } catch (Exception e) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 211) + e.getMessage());
        }
        return res;
    }

    /**
     * True when a property equals the listed value or the device name is in the list; callers use
     * this to decide whether to read a second SIM slot.
     */
    private static boolean isBlacklistedDevice() {
        if (Base64DecryptUtils.decrypt(new byte[]{}, 32).equals(DeviceUtil.readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 159)))) {
            return true;
        }
        String device = Build.DEVICE;
        return Base64DecryptUtils.decrypt(new byte[]{}, 108).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 140).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 132).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 69).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 219).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 37).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 220).equals(device);
    }

    /**
     * Public entry point for property reads; it keeps readSystemProperty's null and "null" results
     * unchanged.
     */
    public static String getSystemProperty(String key) {
        return DeviceUtil.readSystemProperty(key);
    }

    /**
     * Hashes getImei with hashStringToHex and caches the result; an empty IMEI returns "" without
     * caching, so later calls retry.
     */
    public static String getImeiDigest1(Context context) {
        if (!TextUtils.isEmpty(cachedImeiHash)) {
            return cachedImeiHash;
        }
        String imei = DeviceUtil.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String result = HashUtil.hashStringToHex(imei);
            cachedImeiHash = result;
            return result;
        }
        return "";
    }

    /**
     * Same as getImeiDigest1 but uses hashStringToHexDigest and its own cache.
     */
    public static String getImeiDigest2(Context context) {
        if (!TextUtils.isEmpty(cachedImeiCode)) {
            return cachedImeiCode;
        }
        String imei = DeviceUtil.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String result = HashUtil.hashStringToHexDigest(imei);
            cachedImeiCode = result;
            return result;
        }
        return "";
    }

    /**
     * Same again with hashStringToHexLower; each digest variant has its own cache, so they fill
     * independently.
     */
    public static String getImeiDigest3(Context context) {
        if (!TextUtils.isEmpty(cachedImeiDigest)) {
            return cachedImeiDigest;
        }
        String imei = DeviceUtil.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String result = HashUtil.hashStringToHexLower(imei);
            cachedImeiDigest = result;
            return result;
        }
        return "";
    }

    /**
     * Returns the second entry of the sorted list from fetchImeiList; for example, sorted entries
     * ...1 and ...2 give ...2, and a single-entry list gives "".
     */
    public static String getMeid(Context context) {
        if (!TextUtils.isEmpty(cachedImeiSlot2)) {
            return cachedImeiSlot2;
        }
        // On any call after the first permitted fetch, fetchImeiList returns at once, so an empty
        // cachedImeiSlot2 stays empty.
        DeviceUtil.fetchImeiList(context);
        if (!TextUtils.isEmpty(cachedImeiSlot2)) {
            String str = cachedImeiSlot2;
            return str;
        }
        return "";
    }

    /**
     * Hashes the second list entry with hashStringToHex; an empty input is neither hashed nor
     * cached.
     */
    public static String getMeidDigest1(Context context) {
        if (!TextUtils.isEmpty(cachedMeidHash)) {
            return cachedMeidHash;
        }
        String meid = DeviceUtil.getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            String result = HashUtil.hashStringToHex(meid);
            cachedMeidHash = result;
            return result;
        }
        return "";
    }

    /**
     * Same as getMeidDigest1 with hashStringToHexDigest and a separate cache.
     */
    public static String getMeidDigest2(Context context) {
        if (!TextUtils.isEmpty(cachedMeidCode)) {
            return cachedMeidCode;
        }
        String meid = DeviceUtil.getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            String result = HashUtil.hashStringToHexDigest(meid);
            cachedMeidCode = result;
            return result;
        }
        return "";
    }

    /**
     * Same as getMeidDigest1 with hashStringToHexLower and a separate cache.
     */
    public static String getMeidDigest3(Context context) {
        if (!TextUtils.isEmpty(cachedMeidDigest)) {
            return cachedMeidDigest;
        }
        String meid = DeviceUtil.getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            String result = HashUtil.hashStringToHexLower(meid);
            cachedMeidDigest = result;
            return result;
        }
        return "";
    }

    /**
     * Hashes the 14-character value from getFirstImei, not an OAID, with hashStringToHex and
     * stores it in cachedOaidHash.
     */
    public static String getOaidDigest1(Context context) {
        if (!TextUtils.isEmpty(cachedOaidHash)) {
            return cachedOaidHash;
        }
        String firstImei = DeviceUtil.getFirstImei(context);
        if (!TextUtils.isEmpty(firstImei)) {
            String result = HashUtil.hashStringToHex(firstImei);
            cachedOaidHash = result;
            return result;
        }
        return "";
    }

    /**
     * Hashes the same getFirstImei value with hashStringToHexDigest and stores it in
     * cachedSerialDigest.
     */
    public static String getOaidDigest2(Context context) {
        if (!TextUtils.isEmpty(cachedSerialDigest)) {
            return cachedSerialDigest;
        }
        String firstImei = DeviceUtil.getFirstImei(context);
        if (!TextUtils.isEmpty(firstImei)) {
            String result = HashUtil.hashStringToHexDigest(firstImei);
            cachedSerialDigest = result;
            return result;
        }
        return "";
    }

    /**
     * Caches the first non-empty name from SignatureChecker.getSettingsDeviceName; "" is returned
     * but not cached.
     */
    public static String getDeviceSerialSetting(Context context) {
        if (!TextUtils.isEmpty(cachedAndroidSettingsId)) {
            return cachedAndroidSettingsId;
        }
        String result = SignatureChecker.getSettingsDeviceName(context);
        if (!TextUtils.isEmpty(result)) {
            cachedAndroidSettingsId = result;
            return result;
        }
        return "";
    }

    /**
     * getSerialNumberValue also writes cachedSerial, so either method can fill the cache for the
     * other.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            String str = cachedSerial;
            return str;
        }
        String serialNumber = DeviceUtil.getSerialNumberValue(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            cachedSerial = serialNumber;
            return serialNumber;
        }
        return "";
    }

    /**
     * Hashes getSerialNumber with hashStringToHex into cachedSerialHash.
     */
    public static String getSerialDigest1(Context context) {
        if (!TextUtils.isEmpty(cachedSerialHash)) {
            return cachedSerialHash;
        }
        String serialNumber = DeviceUtil.getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            String result = HashUtil.hashStringToHex(serialNumber);
            cachedSerialHash = result;
            return result;
        }
        return "";
    }

    /**
     * Hashes getSerialNumber with hashStringToHexDigest and stores it in cachedImsiDigest.
     */
    public static String getSerialDigest2(Context context) {
        if (!TextUtils.isEmpty(cachedImsiDigest)) {
            return cachedImsiDigest;
        }
        String serialNumber = DeviceUtil.getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            String result = HashUtil.hashStringToHexDigest(serialNumber);
            cachedImsiDigest = result;
            return result;
        }
        return "";
    }

    /**
     * Tries the MIME type a content provider reports for a fixed URI and uses that type string as
     * the ID; if it is empty, it calls a static method taking a ContentResolver on a reflected
     * class. Only non-empty results are cached.
     */
    public static String getOaidFromProvider(Context context) {
        if (!TextUtils.isEmpty(cachedContentProviderId)) {
            return cachedContentProviderId;
        }
        try {
            Uri uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 132));
            String uriType = context.getContentResolver().getType(uri);
            if (!TextUtils.isEmpty(uriType)) {
                cachedContentProviderId = uriType;
                return uriType;
            }
            Class contentResolverClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 237));
            Method method = contentResolverClass.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 23), ContentResolver.class);
            Object invokeResult = method.invoke(null, context.getContentResolver());
            // The instanceof check also rejects null, so a missing or non-String result falls
            // through to "".
            if (invokeResult instanceof String && !TextUtils.isEmpty((CharSequence)invokeResult)) {
                String string = cachedContentProviderId = (String)invokeResult;
                return string;
            }
        } catch (Throwable throwable) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 178) + throwable.getMessage());
        }
        return "";
    }

    /**
     * Checks the limit flag first; when tracking is limited it returns "" without caching, and
     * each uncached call can bind to the service twice, waiting up to 30 seconds each time.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (GAIDClient.isLimitAdTracking(context)) {
            return "";
        }
        String adId = GAIDClient.getAdvertisingId(context);
        if (!TextUtils.isEmpty(adId)) {
            cachedGaid = adId;
            return adId;
        }
        return "";
    }

    public static List<String> getImeiDigestList(Context context) {
        // Calls fetchImeiList directly, so after the first permitted fetch this gets null and
        // returns an empty list.
        List<String> imeiRawList = DeviceUtil.fetchImeiList(context);
        ArrayList<String> imeiHashList = new ArrayList<String>();
        // Empty entries are skipped and each remaining entry is hashed with hashStringToHex.
        if (imeiRawList != null && !imeiRawList.isEmpty()) {
            for (int i = 0; i < imeiRawList.size(); ++i) {
                if (TextUtils.isEmpty((CharSequence)imeiRawList.get(i))) continue;
                imeiHashList.add(i, HashUtil.hashStringToHex(imeiRawList.get(i)));
            }
        }
        return imeiHashList;
    }

    /**
     * Returns the smallest sorted entry from fetchImeiList, or "" when the one-time lookup found
     * nothing.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        DeviceUtil.fetchImeiList(context);
        if (!TextUtils.isEmpty(cachedImei)) {
            String str = cachedImei;
            return str;
        }
        return "";
    }

    // Reads the IMEI list once; later calls rely on the cached first and second entries.
    @SuppressLint(value={"MissingPermission"})
    public static List<String> fetchImeiList(Context context) {
        // Without IMEI permission the flag is not set and nothing is cached, so a later call made
        // after permission is granted can still do the lookup.
        List<String> imeiList = null;
        if (PermissionChecker.isImeiAllowed(context)) {
            if (imeiListRequested) {
                return null;
            }
            // Tries the reflective 15-character list first; only a null or empty result falls back
            // to the slot accessor on API 21+ or the legacy per-slot factory below that.
            imeiList = DeviceUtil.loadImeiFromReflection();
            if (null == imeiList || imeiList.isEmpty()) {
                imeiList = Build.VERSION.SDK_INT >= 21 ? DeviceUtil.getImeiListBySlot(context) : DeviceUtil.getImeiListLegacy(context);
            }
            // Set even when every path came back empty, so an empty result is not retried for the
            // rest of the process.
            imeiListRequested = true;
        }
        if (imeiList != null && !imeiList.isEmpty()) {
            // Sorts in place so the caches do not depend on slot order; for example ...2 and ...1
            // give cachedImei ...1 and cachedImeiSlot2 ...2.
            Collections.sort(imeiList);
            cachedImei = imeiList.get(0);
            if (imeiList.size() >= 2) {
                cachedImeiSlot2 = imeiList.get(1);
            }
        }
        return imeiList;
    }

    /**
     * Skipped on blacklisted pre-API-21 devices; the reflective list is returned only when it is
     * non-empty and every entry has exactly 15 characters.
     */
    private static List<String> loadImeiFromReflection() {
        if (null != imeiListGetter && !DeviceUtil.isBlacklistedOldDevice()) {
            try {
                List imeiList = (List)imeiListGetter.invoke(telephonyServiceInstance, new Object[0]);
                if (null != imeiList && imeiList.size() > 0 && !DeviceUtil.hasInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception ex) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 182) + ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads slot 0, and slot 1 only on devices isBlacklistedDevice matches, keeping only valid
     * 15-character values, so the list may be empty; returns null if the accessor is unresolved or
     * a call throws.
     */
    private static List<String> getImeiListBySlot(Context context) {
        if (null == simSlotGetter) {
            return null;
        }
        try {
            List<String> imeiList = new ArrayList<String>();
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 156));
            String imei0 = (String)simSlotGetter.invoke((Object)manager, 0);
            if (DeviceUtil.isValidImei(imei0)) {
                imeiList.add(imei0);
            }
            if (DeviceUtil.isBlacklistedDevice()) {
                String imei1 = (String)simSlotGetter.invoke((Object)manager, 1);
                if (DeviceUtil.isValidImei(imei1)) {
                    imeiList.add(imei1);
                }
            }
            return imeiList;
        } catch (Exception e) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 108) + e.getMessage());
            return null;
        }
    }

    @SuppressLint(value={"MissingPermission"})
    private static List<String> getImeiListLegacy(Context context) {
        try {
            String imei0;
            String imei1;
            boolean dualSim = false;
            List<String> imeiList = new ArrayList<String>();
            Class<?> clz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            if (DeviceUtil.isBlacklistedDevice()) {
                Method method = clz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 102), Integer.TYPE);
                dualSim = true;
                imei0 = ((TelephonyManager)method.invoke(null, 0)).getDeviceId();
                imei1 = ((TelephonyManager)clz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 77), Integer.TYPE).invoke(null, 1)).getDeviceId();
            } else {
                Method method = clz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                TelephonyManager manager = (TelephonyManager)method.invoke(null, new Object[0]);
                imei0 = manager.getDeviceId();
                imei1 = "";
            }
            if (DeviceUtil.isValidImei(imei0)) {
                imeiList.add(imei0);
            }
            // dualSim guards slot 1; on the single-SIM path imei1 is "" and would fail isValidImei
            // anyway.
            if (dualSim && DeviceUtil.isValidImei(imei1)) {
                imeiList.add(imei1);
            }
            return imeiList;
        } catch (Throwable e) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 238) + e.getMessage());
            return null;
        }
    }

    /**
     * Uses loadImeiList, the 14-character path, not fetchImeiList; it sorts with ImeiComparator,
     * replaces each entry with hashStringOrEmpty, and returns the List.toString form such as "[a,
     * b]".
     */
    public static String getImeiListString(Context context) {
        try {
            // Any Throwable, including one thrown while setting into the list returned by
            // reflection, is logged and turned into "".
            List<String> imeiList = DeviceUtil.loadImeiList(context);
            if (null != imeiList) {
                Collections.sort(imeiList, new ImeiComparator());
                for (int i = 0; i < imeiList.size(); ++i) {
                    String imei = imeiList.get(i);
                    imeiList.set(i, HashUtil.hashStringOrEmpty(imei));
                }
                return imeiList.toString();
            }
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 12), e);
        }
        return "";
    }

    @SuppressLint(value={"MissingPermission"})
    public static List<String> getImsiList(Context context) {
        if (!PermissionChecker.isPhoneStateAllowed(context)) {
            return null;
        }
        List<String> imsis = new ArrayList<String>();
        try {
            if (DeviceUtil.isBlacklistedDevice()) {
                Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                String imsi0;
                String imsi1;
                // API 29+ uses getSimIdsModern, API 22 to 28 getSimIdsLegacy, and lower releases
                // the static per-slot factory; each helper is called once per slot, so every slot
                // repeats the full reflective lookup.
                if (Build.VERSION.SDK_INT >= 22) {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 95));
                    SubscriptionManager subscriptionManager = (SubscriptionManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                    Class<?> subscriptionManerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 179));
                    if (Build.VERSION.SDK_INT >= 29) {
                        imsi0 = DeviceUtil.getSimIdsModern(clazz, subscriptionManerClass, telephonyManager, subscriptionManager)[0];
                        imsi1 = DeviceUtil.getSimIdsModern(clazz, subscriptionManerClass, telephonyManager, subscriptionManager)[1];
                    } else {
                        imsi0 = DeviceUtil.getSimIdsLegacy(clazz, subscriptionManerClass, telephonyManager, subscriptionManager)[0];
                        imsi1 = DeviceUtil.getSimIdsLegacy(clazz, subscriptionManerClass, telephonyManager, subscriptionManager)[1];
                    }
                } else {
                    Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 149), Integer.TYPE);
                    TelephonyManager manager = (TelephonyManager)method.invoke(null, 0);
                    imsi0 = manager.getSubscriberId();
                    method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 135), Integer.TYPE);
                    manager = (TelephonyManager)method.invoke(null, 1);
                    imsi1 = manager.getSubscriberId();
                }
                // For example, a valid 15-character slot-0 value and a null slot-1 value give
                // [value, ""].
                imsis.add(DeviceUtil.isValidImsi(imsi0) ? imsi0 : "");
                imsis.add(DeviceUtil.isValidImsi(imsi1) ? imsi1 : "");
            } else {
                TelephonyManager manager = (TelephonyManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 175));
                String imsi = manager.getSubscriberId();
                if (DeviceUtil.isValidImsi(imsi)) {
                    imsis.add(imsi);
                }
            }
            return imsis;
        } catch (SecurityException e) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 248));
            return null;
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 57) + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces each IMSI entry, empty placeholders included, with hashStringOrEmpty and returns
     * the List.toString form.
     */
    public static String getImsiListString(Context context) {
        try {
            List<String> imsiList = DeviceUtil.getImsiList(context);
            if (null != imsiList) {
                for (int i = 0; i < imsiList.size(); ++i) {
                    String imsi = imsiList.get(i);
                    imsiList.set(i, HashUtil.hashStringOrEmpty(imsi));
                }
                return imsiList.toString();
            }
        } catch (Throwable e) {
            Logger2.logError(Logger2.formatTag(Base64DecryptUtils.decrypt(new byte[]{}, 34)), HexDecryptUtils.decrypt(new byte[]{}, 246), e);
        }
        return "";
    }

    @SuppressLint(value={"MissingPermission"})
    public static String getSerialNumberValue(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (PermissionChecker.isPhoneStateAllowed(context)) {
                try {
                    Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 224)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 203));
                    if (method != null) {
                        serial = (String)method.invoke(null, new Object[0]);
                    }
                } catch (Throwable ex) {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 43) + ex.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        // An empty value or one equal to the single rejected string gives "" and leaves
        // cachedSerial alone.
        if (!TextUtils.isEmpty((CharSequence)serial) && !HexDecryptUtils.decrypt(new byte[]{}, 158).equals(serial)) {
            cachedSerial = serial;
            return serial;
        }
        return "";
    }

    /**
     * Checks in order: the system flag first, then tablet detection; the first two labels are
     * cached, but the default label is recomputed on every call.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (DeviceUtil.isMiuiFlagSet()) {
            cachedDeviceType = HexDecryptUtils.decrypt(new byte[]{}, 221);
            return cachedDeviceType;
        }
        if (DeviceUtil.isTablet(context)) {
            cachedDeviceType = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            return cachedDeviceType;
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 55);
    }

    /**
     * Caches the boolean so later calls need no Context; the value comes from the signature check,
     * not from screen size.
     */
    public static boolean isTrustedSignature(Context context) {
        if (cachedTabletFlag == null) {
            cachedTabletFlag = SignatureChecker.isTrustedSignature(context);
        }
        return cachedTabletFlag;
    }

    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * On API 17+ getRealSize includes system decoration areas; the format string receives height
     * first, then width.
     */
    public static String getScreenResolution(Context context) {
        Display display = ((WindowManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 166))).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 125), Integer.valueOf(size.y), Integer.valueOf(size.x));
    }

    /**
     * Clears only the advertising ID cache, so the next getGaid binds to the service again.
     */
    public static void clearGaidCache() {
        cachedGaid = null;
    }

    /**
     * Falls back to Build.MODEL only when the property read is empty; a thrown exception returns
     * "".
     */
    public static String getModelOrProperty() {
        String retStr;
        String deviceName;
        try {
            deviceName = DeviceUtil.readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 187));
            retStr = TextUtils.isEmpty(deviceName) ? DeviceUtil.getModel() : deviceName;
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 101), e);
            return "";
        }
        return retStr;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Uses SystemPropertyReader with "" as the default, so an unset property falls back to
     * Build.DEVICE.
     */
    public static String getDeviceName() {
        try {
            String deviceName = SystemPropertyReader.get(Base64DecryptUtils.decrypt(new byte[]{}, 239), "");
            return TextUtils.isEmpty(deviceName) ? Build.DEVICE : deviceName;
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 203), e);
            return "";
        }
    }

    /**
     * Returns readSystemProperty's result unchanged, which can be null when the getter is
     * unresolved.
     */
    public static String getBrand() {
        return DeviceUtil.readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 197));
    }

    public static String getExtraSystemProperty() {
        return DeviceUtil.readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 74));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPropertyValue() {
        return SystemPropertyReader.get(HexDecryptUtils.decrypt(new byte[]{}, 161), "");
    }

    public static String getSystemVersion() {
        try {
            return SystemPropertyReader.get(HexDecryptUtils.decrypt(new byte[]{}, 247), "");
        } catch (Exception e) {
            Logger2.logError(Logger2.formatTag(HexDecryptUtils.decrypt(new byte[]{}, 163)), Base64DecryptUtils.decrypt(new byte[]{}, 197), e);
            return "";
        }
    }

    /**
     * Total external storage bytes divided by 2^30 and truncated; for example 64,000,000,000 bytes
     * gives 59.
     */
    public static long getTotalStorageGb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // On API 18+ the long getters are used; older int getters are widened before multiplying,
        // so the product does not overflow int.
        long bytesAvailable = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() * stat.getBlockCountLong() : (long)stat.getBlockSize() * (long)stat.getBlockCount();
        return bytesAvailable / 0x40000000L;
    }

    /**
     * Reports total storage as a rounded-up capacity figure from roundUpBytes, formatted with a
     * fixed pattern.
     */
    public static String getTotalStorageString() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() * stat.getBlockCountLong() : (long)stat.getBlockSize() * (long)stat.getBlockCount();
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 158), DeviceUtil.roundUpBytes(bytesAvailable));
    }

    /**
     * Available rather than total blocks, scaled by bytesToUnit in steps of 1000.
     */
    public static long getAvailableStorageGb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() * stat.getAvailableBlocksLong() : (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        return DeviceUtil.bytesToUnit(bytesAvailable);
    }

    /**
     * Reads a static boolean field on one class first; only if that throws does it call a
     * getBoolean(String, boolean) method with default false, and it returns false if both fail.
     */
    private static boolean isMiuiFlagSet() {
        try {
            Class clz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            if (clz != null) {
                // Unboxing a null field value throws, and the catch then moves on to the second
                // source.
                return (Boolean)clz.getField(HexDecryptUtils.decrypt(new byte[]{}, 106)).get(null);
            }
        } catch (Throwable throwable) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 68) + throwable.getMessage());
        }
        try {
            Class clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 130));
            if (clazz != null) {
                Method getBooleanMethod = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 120), String.class, Boolean.TYPE);
                Object[] args = new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 226), Boolean.FALSE};
                return (Boolean)getBooleanMethod.invoke(null, args);
            }
        } catch (Throwable throwable) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 57) + throwable.getMessage());
        }
        return false;
    }

    /**
     * Divides by 1000 up to three times while the value exceeds 900 and truncates; for example
     * 128,000,000,000 gives 128, and 950 gives 0.95, which truncates to 0.
     */
    public static long bytesToUnit(long bytes) {
        float result = bytes;
        if (result > 900.0f) {
            result /= 1000.0f;
        }
        if (result > 900.0f) {
            result /= 1000.0f;
        }
        if (result > 900.0f) {
            result /= 1000.0f;
        }
        return (long)result;
    }

    /**
     * At 8e9 bytes or more, rounds up to the next power of two in decimal gigabytes; below that,
     * it uses whole gigabytes plus one. For example, 120e9 gives 120, whose ceiling log2 is 7, so
     * 128; 3.5e9 gives 4; exactly 4e9 gives 5.
     */
    private static long roundUpBytes(long bytes) {
        long commonBytes = 1000000000L;
        long roundedBytes = bytes >= 8000000000L ? (long)Math.pow(2.0, Math.ceil(Math.log(bytes / commonBytes) / Math.log(2.0))) : bytes / commonBytes + 1L;
        // Handles inputs that truncation rounds down: 128.5e9 becomes 128, which is already a
        // power of two, and 128e9 is less than the input, so nextPowerOfThousand returns 256e9 and
        // the result is 256.
        if ((roundedBytes *= commonBytes) < bytes) {
            roundedBytes = DeviceUtil.nextPowerOfThousand(bytes);
        }
        return roundedBytes / commonBytes;
    }

    /**
     * Returns the smallest value of the form 2^k times 1000^m, with k from 0 to 9, that reaches
     * bytes: the candidates run 1, 2, up to 512, then 1000, 2000, up to 512000, then 1e6, and so
     * on.
     */
    private static long nextPowerOfThousand(long bytes) {
        long result = 1L;
        long previousResult = 1L;
        while (result * previousResult < bytes) {
            result *= 2L;
            if (result <= 512L) continue;
            result = 1L;
            previousResult *= 1000L;
        }
        return result * previousResult;
    }
}
