package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.PrefStore;

/** Base64 text form of cipher bytes, and the keys the store and the upload encrypt with. */
public class KeyProvider {
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** The local store's key: derived from the install id. */
    public static byte[] getKey() {
        return HashUtil.hashStringToRaw(PrefStore.getDeviceIdSource());
    }

    /** The upload key: derived from the key id the config server handed out. */
    public static String getKey(String keyId) {
        return HashUtil.hashStringToHexDigest(keyId == null ? "" : keyId).substring(0, 16);
    }
}
