/*
 * Checks that an encrypted value, once decrypted with a built-in public key, equals an expected
 * string. A single shared instance parses the key once in its constructor and records in
 * hasPublicKey whether that worked. verify Base64-decodes the input, decrypts it with a Cipher in
 * decrypt mode and compares the trimmed text. verifyEncoded compares against HashUtil.getStringMd5
 * of the given content.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public PublicKey publicKey;
    public final boolean hasPublicKey;

    public static final class SingletonHolder {
        /**
         * The holder class defers creating the instance, and so parsing the key, until getInstance
         * is first called. Java class initialization makes that happen only once.
         */
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

    public static SignatureVerifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any failure while parsing leaves publicKey null and hasPublicKey false instead of throwing
     * out of the constructor.
     */
    public SignatureVerifier() {
        boolean loaded;
        try {
            this.publicKey = parsePublicKey(HexDecryptUtils.decrypt(new byte[]{}, 210));
            loaded = true;
        } catch (Throwable th) {
            loaded = false;
        }
        this.hasPublicKey = loaded;
    }

    /**
     * Decodes the Base64 text into an X.509 key spec and rethrows the three listed failures as
     * plain Exceptions with their own messages. Malformed Base64 throws IllegalArgumentException,
     * which passes through here and is caught by the constructor.
     */
    private PublicKey parsePublicKey(String encodedKey) throws Exception {
        try {
            return KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 190)).generatePublic(new X509EncodedKeySpec(Base64.decode(encodedKey, 0)));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 120));
        } catch (InvalidKeySpecException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 225));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 52));
        }
    }

    /**
     * Returns null when there is no key or when any step inside the try fails, including the
     * cipher lookup. Mode 2 is Cipher.DECRYPT_MODE. Malformed Base64 input throws from
     * Base64.decode before the try, so that exception reaches the caller.
     */
    private String decryptWithPublicKey(String encoded) {
        String result = null;
        if (this.publicKey != null) {
            byte[] decoded = Base64.decode(encoded, 0);
            try {
                Cipher cipher = Cipher.getInstance(new String(EMPTY_BYTES, Base64DecryptUtils.decrypt(new byte[]{}, 238)));
                cipher.init(2, this.publicKey);
                return new String(cipher.doFinal(decoded), HexDecryptUtils.decrypt(new byte[]{}, 62)).trim();
            } catch (Throwable th) {
                GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 159));
            }
        }
        return result;
    }

    public boolean verify(String encrypted, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return false;
        }
        // Without a usable key no value can be verified
        if (!this.hasPublicKey) {
            return false;
        }
        String decrypted = decryptWithPublicKey(encrypted);
        // A null decryption never equals a non-empty expected string, so any decryption failure
        // gives false.
        boolean equals = expected.equals(decrypted);
        GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 79) + equals
                + HexDecryptUtils.decrypt(new byte[]{}, 21) + expected
                + HexDecryptUtils.decrypt(new byte[]{}, 164) + decrypted);
        return equals;
    }

    public boolean verifyEncoded(String encrypted, String content) {
        return verify(encrypted, HashUtil.getStringMd5(content));
    }
}
