/*
 * Encrypts and decrypts with a javax.crypto Cipher whose algorithm and transformation names come
 * from decoded strings, using 16 bytes derived from the caller's key string as both key and IV.
 * encrypt and decrypt return null on any failure, and the Base64 wrappers turn failures and empty
 * input into an empty string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataCipher {

    /**
     * Used to turn both the key string and the plaintext into bytes.
     */
    public static Charset charset = Charset.forName(HexDecryptUtils.decrypt(new byte[]{},135));

    static {
        Base64DecryptUtils.decrypt(new byte[]{},18);
        HexDecryptUtils.decrypt(new byte[]{},100);
    }

    public static byte[] decrypt(byte[] bytes, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{},47));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{},5));
            // The same 16 bytes go in as key and as IV, matching encrypt, so only the key string
            // must be shared.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(bytes);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static String encryptToBase64(String data, String key) {
        String result = "";
        byte[] content = encrypt(data, key);
        // NO_WRAP keeps the result on one line; a null from encrypt leaves the empty string.
        if (content != null) result = new String(Base64.encode(content, Base64.NO_WRAP));
        return result;
    }

    public static String decryptFromBase64(String base64Data, String key) {
        if (TextUtils.isEmpty(base64Data)) return "";
        try {
            byte[] originalData = Base64.decode(base64Data.getBytes(), Base64.NO_WRAP);
            if (originalData == null) return "";
            byte[] content = DataCipher.decrypt(originalData, key);
            // Any decoding or decryption failure falls through to the empty string.
            if (content != null) return new String(content);
        } catch (Exception e) {

        }
        return "";
    }


    public static byte[] toKeyBytes(String strKey) {
        // Takes the first 16 bytes of the encoded key and pads shorter keys with 0x30: a key
        // encoding to 3 bytes yields those 3 then 13 bytes of 0x30, and longer keys are cut at 16.
        byte[] keyBytes = strKey.getBytes(charset);
        byte[] keyWrapper = new byte[16];
        for (int i = 0; i < 16; i++) {
            byte bt = 0x30;
            if (keyBytes.length > i) bt = keyBytes[i];
            keyWrapper[i] = bt;
        }
        return keyWrapper;
    }

    public static byte[] encrypt(String content, String strKey) {
        try {
            byte[] keyBytes = toKeyBytes(strKey);
            SecretKeySpec key = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{},9));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{},186));
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyBytes));
            byte[] result = cipher.doFinal(content.getBytes(charset));
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

}
