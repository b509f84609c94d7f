/*
 * Encrypts byte arrays with an RSA public key, either a built-in key held as an encoded string or
 * one the caller supplies as X.509-encoded bytes. Both public methods parse the key, initialise a
 * Cipher for encryption and return the ciphertext. On any failure they log the error and return
 * null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static final String KEY_PART_B = null;
    private static final String KEY_PART_C = null;
    private static final String KEY_PART_D = null;
    public static final String KEY_PART_A = null;
    private static final String KEY_PART_E = null;

    /**
     * Although declared to throw, every exception (including a key-parsing failure) is caught,
     * logged and turned into a null return, so callers must check for null.
     */
    public static byte[] encryptWithBuiltInKey(byte[] rawData) throws Exception {
        try {
            RSAPublicKey publicKey = parseKeyString(Base64DecryptUtils.decrypt(new byte[0],131));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[0],152), HexDecryptUtils.decrypt(new byte[0],133));
            // Mode 1 is Cipher.ENCRYPT_MODE; because a public key is used, the matching private
            // key is needed to read the result.
            cipher.init(1, publicKey);
            byte[] encrypted = cipher.doFinal(rawData);
            return encrypted;
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[0],193)), HexDecryptUtils.decrypt(new byte[0],20), e);
            return null;
        }
    }

    /**
     * The key comes from the caller as X.509 SubjectPublicKeyInfo bytes, and the Cipher is looked
     * up without naming a provider.
     */
    public static byte[] encrypt(byte[] keyBytes,byte[] rawData) {
        try {
            RSAPublicKey publicKey = parseKeyBytes(keyBytes);
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[0],161));
            cipher.init(1, publicKey);
            return cipher.doFinal(rawData);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0],230), HexDecryptUtils.decrypt(new byte[0],89), e);
            return null;
        }
    }

    private static RSAPublicKey parseKeyBytes(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[0],180));
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        // The cast throws ClassCastException if the factory yields a non-RSA key; that exception
        // reaches the caller's catch and becomes a null result.
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }

    private static RSAPublicKey parseKeyString(String keyString) throws Exception {
        KeyFactory keyFactory;
        // API level 28 and later resolve the factory from the default providers, while earlier
        // levels name a provider through the two-argument getInstance.
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[0],169));
        } else {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[0],250), HexDecryptUtils.decrypt(new byte[0],28));
        }
        // CodecUtils.decode must turn the key string into the encoded bytes that
        // X509EncodedKeySpec expects.
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(CodecUtils.decode(keyString)));
    }
}
