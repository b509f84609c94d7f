/*
 * Computes the MD5 of the text as lower-case hex; null text or any exception from the digest or
 * the UTF-8 encoding yields an empty string instead.
 */
package app.util;

import java.security.MessageDigest;

public final class HashUtils {

    private HashUtils() {
    }

    // MD5 of the text as 32 lower-case hex digits ("" when the text is null)
    public static String digestHex(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a byte such as -1 into 255, printed as ff, so each byte
                // gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String digestString(String text) {
        return digestHex(text);
    }
}
