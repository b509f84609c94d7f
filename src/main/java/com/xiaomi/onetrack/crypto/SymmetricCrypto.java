/*
 * Encrypts and decrypts byte arrays and strings with secret keys, and uses one class-wide
 * KeyGenerator only to create new random keys. Byte-array callers use encrypt and decrypt with raw
 * key bytes. String callers go through encryptToBytes or decryptWithKeyString, which use a key
 * string's default-charset bytes as the key, with Base64 or hex encoding and decoding around the
 * cipher. Cipher failures are logged and become null results, which the string wrappers pass on.
 * sortAndHash reorders a string's characters and hashes the result through DigestUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local symmetric encryption helpers sharing one key generator.
 */
public class SymmetricCrypto {
    private static KeyGenerator keyGenerator;
    private static final String presetText;
    private static final String savedText;
    private static final String keptText;

    static {
        try {
            // If this lookup fails, the error is only logged and keyGenerator stays null;
            // generateKey depends on it being set.
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x3f));
            // init(128) fixes generated keys at 128 bits, so getEncoded returns 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 0xe7)), Base64DecryptUtils.decrypt(new byte[]{}, 0x86), e);
        }
        presetText = HexDecryptUtils.decrypt(new byte[]{}, 0x3);
        savedText = Base64DecryptUtils.decrypt(new byte[]{}, 0xca);
        keptText = HexDecryptUtils.decrypt(new byte[]{}, 0xa4);
    }

    /**
     * Generates a new random 128-bit key.
     *
     * @return key
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Decrypts a buffer to a byte array
     *
     * @param encodedText encoded buffer
     * @param key         key buffer
     * @return decrypted bytes, or null on failure
     */
    public static byte[] decrypt(byte[] encodedText, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 0x89));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0xac));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(encodedText);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0x4f), Base64DecryptUtils.decrypt(new byte[]{}, 0x7d), e);
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 0x98), HexDecryptUtils.decrypt(new byte[]{}, 0x8)
                    + encodedText.length + HexDecryptUtils.decrypt(new byte[]{}, 0x2b) + key.length);
        }
        return null;
    }

    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1) {
            return null;
        } else {
            // Two hex digits make one byte, so an odd final digit is ignored; for example "7f3"
            // yields one byte, 7*16+15 = 127.
            int length = hexString.length() / 2;
            byte[] result = new byte[length];
            for (int i = 0; i < hexString.length() / 2; i++) {
                int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
                // The cast keeps the low 8 bits, so "ff" (255) becomes byte -1. A non-hex digit
                // makes parseInt throw NumberFormatException, which neither this method nor
                // decryptHexToString catches.
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    public static String decryptBase64ToString(String encodedText, String key) {
        // Flag 10 is Base64.URL_SAFE (8) plus Base64.NO_WRAP (2), the same flags encryptToBase64
        // uses.
        byte[] bytes = Base64.decode(encodedText, 10);
        byte[] decrypted = decryptWithKeyString(bytes, key);
        // The bytes become text with the platform default charset, matching the getBytes() used
        // when encrypting.
        return decrypted == null ? null : new String(decrypted);
    }

    private static byte[] encryptToBytes(String data, String key) {
        // data and key must be non-null, because getBytes() runs outside encrypt's try block.
        return encrypt(data.getBytes(), key.getBytes());
    }

    /**
     * Encryption to byte[];
     *
     * @param key      key buffer
     * @param original original buffer
     * @return encrypted array, or null on failure
     */
    public static byte[] encrypt(byte[] original, byte[] key) {
        try {
            SecretKeySpec sk = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 0xbf));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x80));
            cipher.init(Cipher.ENCRYPT_MODE, sk);
            return cipher.doFinal(original);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 0xfb)), Base64DecryptUtils.decrypt(new byte[]{}, 0x2), e);
        }
        return null;
    }

    private static byte[] decryptWithKeyString(byte[] data, String keyString) {
        try {
            // The key string's bytes are used directly as key material, so their length must suit
            // the cipher.
            byte[] keyBytes = toBytes(keyString);
            SecretKeySpec sk = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 0x71));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x8c));
            cipher.init(Cipher.DECRYPT_MODE, sk);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 0xf2)), Base64DecryptUtils.decrypt(new byte[]{}, 0x10), e);
        }
        return null;
    }

    private static byte[] toBytes(String s) {
        return s != null ? s.getBytes() : null;
    }

    public static String decryptHexToString(String encodedText, String key) {
        byte[] bytes = hexToBytes(encodedText);
        byte[] decrypted = decryptWithKeyString(bytes, key);
        return decrypted == null ? null : new String(decrypted);
    }

    public static String encryptToBase64(String data, String key) {
        // A null result from encryption is passed straight to the encoder.
        return Base64.encodeToString(encryptToBytes(data, key), 10);
    }

    public static String encryptToHex(String data, String key) {
        return IOUtils.bytesToHex(encryptToBytes(data, key));
    }

    public static String sortAndHash(String text) {
        String commonPartentModel = "";
        try {
            // A null text becomes the four characters "null" through concatenation.
            // KeyStoreCrypto.emptyText is appended, so it is part of what gets hashed.
            text = (text + KeyStoreCrypto.emptyText);
            char[] textArray = text.toCharArray();
            for (int i = 0; i < textArray.length; i++) {
                for (int j = 0; j < textArray.length - 1; j++) {
                    // Swaps whenever the character at i is smaller than the one at j. For
                    // ['b','a'], i=0 only compares with itself, then i=1, j=0 finds 'a' < 'b' and
                    // swaps, giving ['a','b']. j stops one short of the end.
                    if (textArray[i] < textArray[j]) {
                        /* 使用中介变量法赋值 */
                        char temp;
                        temp = textArray[i];
                        textArray[i] = textArray[j];
                        textArray[j] = temp;
                    }
                }
            }
            // hashText returns an empty string for empty input instead of a digest.
            commonPartentModel = DigestUtils.hashText(new String(textArray));
        } catch (Exception e) {
            // On any exception the error is logged and the empty initial result is returned.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 0x13), "" + HexDecryptUtils.decrypt(new byte[]{}, 0xc1));
        }
        return commonPartentModel;
    }
}
