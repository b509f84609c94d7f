/*
 * Hashes a string or a byte array with a MessageDigest whose algorithm name, like the output
 * format, is decrypted at each call, and returns the digest as lower-case text. Every failure,
 * from an unavailable algorithm to a rejected format, yields an empty string instead of an
 * exception.
 */
package app.ads.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Utils {
    static {
        HexDecryptUtils.decrypt(new byte[]{}, 118);
        Base64DecryptUtils.decrypt(new byte[]{}, 67);
        Base64DecryptUtils.decrypt(new byte[]{}, 180);
        Base64DecryptUtils.decrypt(new byte[]{}, 158);
        HexDecryptUtils.decrypt(new byte[]{}, 221);
        HexDecryptUtils.decrypt(new byte[]{}, 185);
        HexDecryptUtils.decrypt(new byte[]{}, 88);
        HexDecryptUtils.decrypt(new byte[]{}, 236);
        HexDecryptUtils.decrypt(new byte[]{}, 44);
        HexDecryptUtils.decrypt(new byte[]{}, 158);
        Base64DecryptUtils.decrypt(new byte[]{}, 145);
        HexDecryptUtils.decrypt(new byte[]{}, 41);
        HexDecryptUtils.decrypt(new byte[]{}, 240);
        HexDecryptUtils.decrypt(new byte[]{}, 160);
        HexDecryptUtils.decrypt(new byte[]{}, 69);
        Base64DecryptUtils.decrypt(new byte[]{}, 30);
    }

    public static String md5(String input) {
        // A null input is hashed as the empty string, so null and "" give the same result.
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return md5((input == null ? "" : input).getBytes());
    }

    public static String md5(byte[] data) {
        String result;
        BigInteger bigInteger;
        try {
            MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 86));
            digest.update(data);
            // Signum 1 reads the digest bytes as a non-negative number, so a leading byte with its
            // top bit set does not produce a minus sign.
            bigInteger = new BigInteger(1, digest.digest());
        } catch (Exception e) {
            return "";
        }
        String format = HexDecryptUtils.decrypt(new byte[]{}, 44);
        try {
            // Any formatter exception leaves an empty result, which passes through toLowerCase
            // unchanged.
            result = String.format(format, bigInteger);
        } catch (Exception e) {
            result = "";
        }
        return result.toLowerCase();
    }
}
