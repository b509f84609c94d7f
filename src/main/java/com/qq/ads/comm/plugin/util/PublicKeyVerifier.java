/*
 * Checks that a signature string, decrypted with a public key embedded in the code, reproduces an
 * expected message. The key is parsed once, when the single shared instance is built; if parsing
 * fails, keyAvailable is false and every verify returns false. verify Base64-decodes the
 * signature, runs it through a cipher in decrypt mode, and compares the trimmed text with the
 * message. verifyHashed does the same against a hash of the message.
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

public class PublicKeyVerifier {
  public static final byte[] EMPTY_BYTES = new byte[0];

  public PublicKey publicKey;

  public final boolean keyAvailable;

  public PublicKeyVerifier() {
    // Any Throwable from parsing is swallowed, which leaves publicKey null and keyAvailable false,
    // so a bad key disables verification instead of failing construction.
    boolean available = false;
    try {
      publicKey = parsePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 129));
      available = true;
    } catch (Throwable throwable) {
      // ignore
    }
    keyAvailable = available;
  }

  private String decryptSignature(String sign) {
    if (publicKey != null) {
      byte[] result = Base64.decode(sign, Base64.DEFAULT);
      try {
        Cipher cipher = Cipher.getInstance(new String(EMPTY_BYTES, HexDecryptUtils.decrypt(new byte[]{}, 111)));
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] decryptedBytes = cipher.doFinal(result);
        // Surrounding whitespace is trimmed before comparison. Any failure inside the try is
        // logged and returns null.
        return new String(decryptedBytes, Base64DecryptUtils.decrypt(new byte[0], 66)).trim();
      } catch (Throwable e) {
        GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 96));
      }
    }
    return null;
  }

  /**
   * Only these three exception types are rewrapped as a plain Exception. Any other exception
   * reaches the constructor unchanged, and the constructor catches all of them.
   */
  private PublicKey parsePublicKey(String key) throws Exception {
    try {
      byte[] publicKeyZipped = Base64.decode(key, Base64.DEFAULT);
      KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 121));
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyZipped);
      return keyFactory.generatePublic(keySpec);
    } catch (NoSuchAlgorithmException e) {
      throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 52));
    } catch (InvalidKeySpecException e) {
      throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 42));
    } catch (NullPointerException e) {
      throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 180));
    }
  }

  public boolean verify(String sign, String message) {
    boolean verified = false;
    if (TextUtils.isEmpty(message)) {
      verified = false;
    } else if (!keyAvailable) {
      verified = false;
    } else {
      String decryptStr = decryptSignature(sign);
      // A null result from decryptSignature compares unequal, so verification fails.
      verified = message.equals(decryptStr);
      GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 76) + verified + Base64DecryptUtils.decrypt(new byte[0], 96)
              + message + Base64DecryptUtils.decrypt(new byte[0], 126) + decryptStr);
    }
    return verified;
  }

  public boolean verifyHashed(String sign, String message) {
    return verify(sign, HashUtil.getStringHash(message));
  }

  public static PublicKeyVerifier getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * The holder class delays construction until the first getInstance call, and class
   * initialization makes it happen only once.
   */
  public static final class InstanceHolder {
    public static final PublicKeyVerifier instance = new PublicKeyVerifier();
  }
}
