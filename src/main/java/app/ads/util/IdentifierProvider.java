/*
 * Static gateway for device identifiers and device-type flags. The A, B and C ids come straight
 * from DeviceIdReader. isSystemFlagSet and getDeviceIdD load a class by name and call a static
 * method on it with the ContentResolver. They fall back to false or the empty string when anything
 * fails or the result has an unexpected type. getDeviceType picks one of four strings from the
 * static booleans that DeviceInfo exposes.
 */
package app.ads.util;

import android.content.ContentResolver;
import android.content.Context;

import app.ads.util.id.DeviceIdReader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.HashSet;

public final class IdentifierProvider {
    // The set is built and then dropped; nothing keeps a reference to it.
    static {
        // Runs once when the class is first loaded, so all these decrypt calls happen before any
        // method here runs.
        new HashSet<>(Arrays.asList(new String[]{Base64DecryptUtils.decrypt(new byte[]{}, 244),
                HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 199),
                Base64DecryptUtils.decrypt(new byte[]{}, 45),
                HexDecryptUtils.decrypt(new byte[]{}, 67),
                Base64DecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 82),
                Base64DecryptUtils.decrypt(new byte[]{}, 96),
                HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 199),
                Base64DecryptUtils.decrypt(new byte[]{}, 127),
                Base64DecryptUtils.decrypt(new byte[]{}, 114),
                Base64DecryptUtils.decrypt(new byte[]{}, 97),
                HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 163),
                Base64DecryptUtils.decrypt(new byte[]{}, 146),
                HexDecryptUtils.decrypt(new byte[]{}, 103),
                Base64DecryptUtils.decrypt(new byte[]{}, 156),
                HexDecryptUtils.decrypt(new byte[]{}, 107),
                Base64DecryptUtils.decrypt(new byte[]{}, 201),
                HexDecryptUtils.decrypt(new byte[]{}, 173),
                Base64DecryptUtils.decrypt(new byte[]{}, 139),
                Base64DecryptUtils.decrypt(new byte[]{}, 38),
                HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 37),
                HexDecryptUtils.decrypt(new byte[]{}, 55)}));
    }

    /**
     * No caching or fallback happens here, so each call goes to DeviceIdReader again.
     */
    public static String getDeviceIdA(Context context) {
        return DeviceIdReader.getDeviceIdA(context);
    }

    public static String getDeviceIdB(Context context) {
        return DeviceIdReader.getDeviceIdB(context);
    }

    public static boolean isSystemFlagSet(Context context) {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 19);
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (Exception unused) {
            return false;
        }
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 248);
        try {
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones. Passing null as the target works only for a static method. A null or
            // non-Boolean result falls through to false.
            Object invoke = cls.getDeclaredMethod(methodName, ContentResolver.class).invoke(null, context.getContentResolver());
            if (invoke instanceof Boolean) {
                return ((Boolean) invoke).booleanValue();
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public static String getDeviceIdD(Context context) {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 187);
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (Exception unused) {
            return "";
        }
        String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 97);
        try {
            // A null or non-String result falls through to the empty string, so callers never get
            // null from this method.
            Object invoke = cls.getDeclaredMethod(methodName, ContentResolver.class).invoke(null, context.getContentResolver());
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Exception unused) {
        }
        return "";
    }

    public static String getDeviceIdC(Context context) {
        return DeviceIdReader.getDeviceIdC(context);
    }

    /**
     * The checks run in a fixed order and the first true one wins. For example, with the emulator
     * and tablet flags both set, the emulator's string is returned. The fourth string is returned
     * only when all three are false. isReleaseFlagSet is not consulted.
     */
    public static String getDeviceType() {
        if (isEmulatorFlagSet()) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 62);
        }
        if (isTabletFlagSet()) {
            return HexDecryptUtils.decrypt(new byte[]{}, 35);
        }
        if (isDebugFlagSet()) {
            return HexDecryptUtils.decrypt(new byte[]{}, 48);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 4);
    }

    public static boolean isEmulatorFlagSet() {
        return DeviceInfo.hasSuffixFlag;
    }

    public static boolean isReleaseFlagSet() {
        return DeviceInfo.isDevBuild;
    }

    public static boolean isTabletFlagSet() {
        return DeviceInfo.hasHiddenFlag;
    }

    public static boolean isDebugFlagSet() {
        return DeviceInfo.isReleaseBuild;
    }
}
