/*
 * Encrypts bytes with a public key given as Base64 text in X.509 encoding, cutting input into
 * chunks of at most 245 bytes, encrypting each and concatenating the ciphertexts. encryptToBase64
 * supplies a fixed decrypted key and renders the result as single-line Base64.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    /**
     * getBytes uses the platform default charset; any failure is only logged and leaves the empty
     * array, so an empty string comes back instead of an exception. Flag 2 is NO_WRAP, so no line
     * breaks appear.
     */
    public static String encryptToBase64(String plaintext) {
        byte[] data = plaintext.getBytes();
        byte[] encryptedBytes = new byte[0];

        try {
            encryptedBytes = rsaEncrypt(data, HexDecryptUtils.decrypt(new byte[]{}, 16));
        } catch (Exception e) {
            ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage(), new Object[0]);
        }

        return Base64.encodeToString(encryptedBytes, 2);
    }

    public static byte[] rsaEncrypt(byte[] data, String publicKeyBase64) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBase64, 0));
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 183));
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 145));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, publicKey);
        int maxEncryptBlockSize = 245;
        int remainingBytes = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int blockIndex = 0;

        // Encrypt block by block, each at most maxEncryptBlockSize bytes.
        for (int offset = 0; remainingBytes - offset > 0; offset = ++blockIndex * maxEncryptBlockSize) {
            byte[] encryptedBlock;
            if (remainingBytes - offset > maxEncryptBlockSize) {
                encryptedBlock = cipher.doFinal(data, offset, maxEncryptBlockSize);
            } else {
                encryptedBlock = cipher.doFinal(data, offset, remainingBytes - offset);
            }

            out.write(encryptedBlock, 0, encryptedBlock.length);
        }

        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }
}
