/*
 * Turns strings and byte arrays into message digests and renders them as hex text. Each public
 * hash method encodes text with a named charset, runs the bytes through a MessageDigest obtained
 * from one of three private getters (hashBytesFormatted uses its own lookup), and the String
 * variants pass the bytes to toHexString. Every toHexString call in this class passes true, so all
 * of them return lowercase hex. Algorithm and charset names come from HexDecryptUtils or
 * Base64DecryptUtils at call time, and each call builds a fresh MessageDigest, so no digest state
 * is shared between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final String HEX_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 149);

    /**
     * A NoSuchAlgorithmException is rethrown as an unchecked RuntimeException that carries only
     * the message, so callers need no checked handling but lose the original cause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * getBytesSafe yields null when text is null or the charset is unsupported, and that null is
     * handed straight to the digest.
     */
    public static byte[] hashStringToBytes(String text) {
        return digestPrimary(getBytesSafe(text, Base64DecryptUtils.decrypt(new byte[]{}, 133)));
    }

    public static String hashStringToHex(String text) {
        return toHexString(hashStringToBytes(text), true);
    }

    public static String hashStringToHexLower(String text) {
        return toHexString(hashStringWithDigest(text), true);
    }

    public static String hashStringToHexDigest(String text) {
        return toHexString(hashStringToRaw(text), true);
    }

    public static byte[] hashStringToRaw(String text) {
        return digestSecondary(getBytesSafe(text, HexDecryptUtils.decrypt(new byte[]{}, 100)));
    }

    public static byte[] hashStringWithDigest(String text) {
        return getDigestTertiary().digest(getBytesSafe(text, HexDecryptUtils.decrypt(new byte[]{}, 167)));
    }

    /**
     * Null or empty text short-circuits to "" without hashing; other text is encoded with the
     * platform default charset, not a named one.
     */
    public static String hashStringOrEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return hashBytesFormatted(text.getBytes());
    }

    public static String hashBytesToHex(byte[] data) {
        return toHexString(digestPrimary(data), true);
    }

    private static MessageDigest getDigestTertiary() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 174));
    }

    public static String hashBytesToHexAlt(byte[] data) {
        return toHexString(digestSecondary(data), true);
    }

    /**
     * Returns "" for null input and also when any step throws, because the catch only logs and
     * hash keeps its initial value.
     */
    public static String hashBytesFormatted(byte[] input) {
        MessageDigest messageDigest;
        String hash = "";
        try {
            if (input == null)
                return hash.toLowerCase();
            messageDigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 6));
            messageDigest.update(input);
            byte[] array = messageDigest.digest();
            // Signum 1 makes the digest read as a non-negative number, so a first byte at or above
            // 0x80 cannot turn into a minus sign when formatted.
            BigInteger number = new BigInteger(1, array);
            hash = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 55), number);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 248) + e);
        }
        return hash.toLowerCase();
    }

    private static MessageDigest getDigestPrimary() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 69));
    }

    private static MessageDigest getDigestSecondary() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 182));
    }

    public static byte[] digestSecondary(byte[] data) {
        return getDigestSecondary().digest(data);
    }

    public static byte[] digestPrimary(byte[] data) {
        return getDigestPrimary().digest(data);
    }

    public static String toHexString(byte[] data, boolean toLowerCase) {
        return new String(encodeHex(data, toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * Each byte becomes two chars, high nibble first, so the output is twice the input length.
     * Masking with 240 before the unsigned shift keeps a negative byte's sign bits out of the
     * index. Example: byte 0xA7 (-89): 240 & -89 = 160, 160 >>> 4 = 10 gives 'a'; 15 & -89 = 7
     * gives '7', so "a7" with HEX_LOWER.
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;
        for (int outIndex = 0; i < l; ++i) {
            out[outIndex++] = toDigits[(240 & data[i]) >>> 4];
            out[outIndex++] = toDigits[15 & data[i]];
        }

        return out;
    }

    /**
     * getBytes throws UnsupportedEncodingException for an unknown charset name; swallowing it
     * leaves src null for the caller.
     */
    private static byte[] getBytesSafe(String text, String charset) {
        if (text == null) {
            return null;
        } else {
            byte[] src = null;
            try {
                src = text.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
            }
            return src;
        }
    }
}
