/*
 * Provides symmetric encryption and decryption of byte arrays and strings with caller-supplied
 * keys, plus a hash over a string's reordered characters. The string methods convert text and keys
 * to bytes with the platform default charset. They turn ciphertext into Base64 or hex text and
 * back, and delegate to encrypt or decryptWithKeyString. Cipher failures are logged and come back
 * as null, but decoding of Base64 or hex input happens outside those try blocks. One KeyGenerator
 * created in the static initializer is shared by every generateKey call.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipherUtil {
    private static KeyGenerator keyGenerator = null;
    private static final String HEX_CONSTANT;
    private static final String HEX_CONSTANT_ALT;
    private static final String BASE64_CONSTANT;

    static {
        // If creating or initialising the generator throws, the error is logged and keyGenerator
        // stays null; generateKey depends on this succeeding. 128 is the key size in bits.
        try {
            keyGenerator = KeyGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            SymmetricCipherUtil.keyGenerator.init(128);
        }
        catch (Exception e) {
            Logger2.logError(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 49)), Base64DecryptUtils.decrypt(new byte[]{}, 18), e);
        }
        HEX_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 178);
        HEX_CONSTANT_ALT = HexDecryptUtils.decrypt(new byte[]{}, 135);
        BASE64_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 147);
    }

    public static byte[] generateKey() {
        // Each call draws a fresh random key from the shared generator and returns its raw encoded
        // bytes.
        return SymmetricCipherUtil.keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] encryptData, byte[] keyValue) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyValue, HexDecryptUtils.decrypt(new byte[]{}, 213));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 142));
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key);
            return cipher.doFinal(encryptData);
        }
        catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 161), e);
            // Only the lengths of the data and key are logged, not their contents.
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 107) + encryptData.length + Base64DecryptUtils.decrypt(new byte[]{}, 91) + keyValue.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; ++i) {
            // The high digit times 16 plus the low digit gives each byte. Example "0aFF": 0*16+10
            // = 10, then 15*16+15 = 255, cast to byte -1. An odd length drops the last char, and a
            // non-hex char throws NumberFormatException, which decryptHex does not catch.
            result[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) * 16 + Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return result;
    }

    public static String decryptBase64(String base64String, String keyString) {
        // Flag 10 is Base64.URL_SAFE (8) | Base64.NO_WRAP (2), the same as encryptToBase64;
        // malformed input throws from decode here, outside any catch.
        byte[] decryptForm = decryptWithKeyString(Base64.decode(base64String, 10), keyString);
        return decryptForm == null ? null : new String(decryptForm);
    }

    private static byte[] encryptText(String data, String keyValue) {
        // Both the data and the key use the platform default charset, so the key's byte length
        // depends on that charset and must suit the cipher, or encrypt returns null.
        return encrypt(data.getBytes(), keyValue.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] keyValue) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyValue, Base64DecryptUtils.decrypt(new byte[]{}, 68));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 121));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key);
            return cipher.doFinal(data);
        }
        catch (Exception e) {
            Logger2.logError(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 249)), Base64DecryptUtils.decrypt(new byte[]{}, 25), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] encryptData, String keyString) {
        try {
            // A null keyString gives a null key, which SecretKeySpec rejects with
            // IllegalArgumentException; the catch turns that into a null result.
            byte[] keyValue = stringToBytes(keyString);
            SecretKeySpec key = new SecretKeySpec(keyValue, HexDecryptUtils.decrypt(new byte[]{}, 229));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 28));
            cipher.init(2, key);
            return cipher.doFinal(encryptData);
        }
        catch (Exception e) {
            Logger2.logError(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 244)), Base64DecryptUtils.decrypt(new byte[]{}, 204), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String source) {
        if (source != null) {
            return source.getBytes();
        }
        return null;
    }

    public static String decryptHex(String hexString, String keyString) {
        byte[] decryptForm = decryptWithKeyString(hexToBytes(hexString), keyString);
        return decryptForm == null ? null : new String(decryptForm);
    }

    public static String encryptToBase64(String data, String keyString) {
        // Uses the same flags as decryptBase64, so its output decodes there.
        return Base64.encodeToString(encryptText(data, keyString), 10);
    }

    public static String encryptToHex(String data, String keyString) {
        // decryptHex reads this back through hexToBytes, which accepts hex digits in either case.
        return IoUtils.bytesToHex(encryptText(data, keyString));
    }

    // Reorders the characters of the input (plus a fixed suffix) and hashes the result.
    public static String hashSortedChars(String source) {
        String result = "";
        try {
            // A null source becomes the text "null" through concatenation, and the suffix is
            // appended before sorting, so its characters are mixed into the ordering.
            char[] chStr = (source + KeyStoreCipherUtil.EMPTY_STRING).toCharArray();
            // Example "cba": at i=1 the swap with j=0 gives "bca"; at i=2 swaps with j=0 and then
            // j=1 give "acb" and then "abc".
            for (int i = 0; i < chStr.length; i++) {
                for (int j = 0; j < chStr.length - 1; j++) {
                    if (chStr[i] < chStr[j]) {
                        char temp = chStr[i];
                        chStr[i] = chStr[j];
                        chStr[j] = temp;
                    }
                }
            }
            // hashStringOrEmpty returns "" for an empty string and lowercase hex otherwise; any
            // exception in this block also leaves result as "".
            result = HashUtil.hashStringOrEmpty(new String(chStr));
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 197), "" + Base64DecryptUtils.decrypt(new byte[]{}, 67));
        }
        return result;
    }
}
