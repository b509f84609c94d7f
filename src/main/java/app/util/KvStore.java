/*
 * Thin static wrapper around one MMKV instance, opened by a fixed store ID, that offers typed get
 * and put calls. init must run before the accessors, because it initializes MMKV when no root
 * directory is set and, on its first call, moves older data into this store. Every accessor
 * reopens the instance through getMMKV with the same ID, so all of them read and write the same
 * store.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class KvStore {
    /**
     * Derived once at class load by xorDecode from a byte array and key 29, and used as the MMKV
     * instance ID.
     */
    private static final String storeId = new String(xorDecode(new byte[]{}, Integer.valueOf(29)));
    /**
     * Guards the one-time MMKV setup and migration; it is set only after both have run.
     */
    private static boolean initialized = false;

    private KvStore() {
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        // Runs on every call, unlike the guarded block above.
        SessionTimer.sharedInstance().init();
        initialized = true;
    }

    /**
     * Returns early when one int key is non-zero or one boolean key is true. Otherwise it copies
     * an int from the default MMKV when another of that store's int keys is 0, or else imports a
     * SharedPreferences file. It then writes a boolean true under a decrypted key.
     */
    private static void migrateLegacyPrefs(Context context) {
        if (getInt(Base64DecryptUtils.decrypt(new byte[]{}, 50), 0) != 0 || getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 126), false)) {
            return;
        }
        if (MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 157), 0) == 0) {
            putInt(HexDecryptUtils.decrypt(new byte[]{}, 16), MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 44), 0));
        } else {
            // Mode 0 opens the preferences file privately; importFromSharedPreferences copies its
            // entries into this store.
            getMMKV().importFromSharedPreferences(context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 111), 0));
        }
        putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 249), true);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode, so several processes of the app can share the
        // store.
        return MMKV.mmkvWithID(storeId, 2);
    }

    /**
     * Reverses a chained XOR in place. Working from the last byte down, each byte is XORed with
     * the byte before it, and then the first byte is XORed with the key's low byte. For {0x10,
     * 0x30} and key 29, byte 1 becomes 0x20 and byte 0 becomes 0x0D; an empty array comes back
     * unchanged.
     */
    private static byte[] xorDecode(byte[] bArr, Integer num) {
        for (int length = bArr.length - 1; length > 0; length--) {
            bArr[length] = (byte) (bArr[length] ^ bArr[length - 1]);
        }
        if (bArr.length > 0) bArr[0] = (byte) (bArr[0] ^ num.byteValue());
        return bArr;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    /**
     * Getters return the given default when the key is absent.
     */
    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
