/*
 * Turns strings and byte arrays into message digests and can render them as hex text. The string
 * methods first encode text with getBytesWithCharset, then fetch a fresh MessageDigest through
 * getDigest and digest in one call. The hex variants pass that result to hexString, which picks a
 * lowercase or uppercase digit table for encodeHex. digestAndFormat works differently: it formats
 * the digest as a positive BigInteger and swallows failures, and hashText goes through it. No
 * digest state is shared between calls, because each call obtains its own MessageDigest instance.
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

public class DigestUtils {
    private static final String storedText = HexDecryptUtils.decrypt(new byte[]{}, 0x73);

    /**
     * Wraps NoSuchAlgorithmException in an unchecked RuntimeException that carries only the
     * message, so callers need no throws clause and the original exception is not attached as a
     * cause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] hashBytes(String input) {
        byte[] data = getBytesWithCharset(input, Base64DecryptUtils.decrypt(new byte[]{}, 0xbd));
        return digestBytes(data);
    }

    public static String hashHex(String input) {
        return hexString(hashBytes(input), true);
    }

    public static String hashHexSecondary(String input) {
        return hexString(hashBytesSecondary(input), true);
    }

    public static String hashHexTertiary(String input) {
        return hexString(hashBytesTertiary(input), true);
    }

    public static byte[] hashBytesTertiary(String input) {
        byte[] data = getBytesWithCharset(input, Base64DecryptUtils.decrypt(new byte[]{}, 0x99));

        return digestBytesTertiary(data);
    }

    public static byte[] hashBytesSecondary(String input) {
        byte[] data = getBytesWithCharset(input, HexDecryptUtils.decrypt(new byte[]{}, 0x30));

        return getSecondaryDigest().digest(data);
    }

    public static String hashText(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // getBytes() here uses the platform default charset, unlike the charset-named encoding
        // used by the other string methods.
        return digestAndFormat(str.getBytes());
    }

    public static String digestHex(byte[] input) {
        return hexString(digestBytes(input), true);
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 0x7a));
    }

    public static String digestHexSecondary(byte[] input) {
        return hexString(digestBytesTertiary(input), true);
    }

    public static String digestAndFormat(byte[] data) {
        String cipherText = "";
        try {
            if (data != null) {
                MessageDigest messageDigest = java.security.MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0xa5));
                messageDigest.update(data);
                // Signum 1 makes the digest a non-negative number even when its first byte has the
                // high bit set; leading zero bytes do not survive as digits of the number.
                BigInteger hashedInt = new BigInteger(1, messageDigest.digest());
                String format = HexDecryptUtils.decrypt(new byte[]{}, 0x3d);
                cipherText = String.format(format, hashedInt);
            }
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name, is logged and leaves the result as
            // the empty initial value instead of throwing.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 0x2c), HexDecryptUtils.decrypt(new byte[]{}, 0xa5) + e);
        }
        // Null data skips the digest entirely and also yields an empty string.
        return cipherText.toLowerCase();
    }

    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static MessageDigest getPrimaryDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 0x21));
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 0x7e));
    }

    public static byte[] digestBytesTertiary(byte[] data) {
        return getTertiaryDigest().digest(data);
    }


    public static byte[] digestBytes(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    /**
     * Each byte becomes two characters, so a 16-byte digest yields 32 characters.
     */
    public static String hexString(byte[] data, boolean toLowerCase) {
        return new String(encodeHex(data, toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHex(byte[] data, char[] digits) {
        int len = data.length;
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; ++i) {
            // Masking before the shift keeps the index in 0..15 even for negative bytes: byte 0xA7
            // is -89 as an int, 0xF0 & -89 is 0xA0, and >>> 4 gives 10, which is 'a'; the low
            // nibble 0x07 gives '7'.
            out[j++] = digits[(0xF0 & data[i]) >>> 4];
            out[j++] = digits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Returns null for null input, and also when the charset name is unsupported, because that
     * exception is swallowed.
     */
    private static byte[] getBytesWithCharset(String input, String charsetName) {
        if (input == null) {
            return null;
        }
        try {
            return input.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
