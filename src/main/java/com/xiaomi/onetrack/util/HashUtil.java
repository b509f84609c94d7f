package com.xiaomi.onetrack.util;

/** The digest the event pipeline signs and hashes with. */
public class HashUtil {
    public static String hash(String text) {
        return com.xiaomi.onetrack.crypto.HashUtil.hashStringToHex(text == null ? "" : text);
    }
}
