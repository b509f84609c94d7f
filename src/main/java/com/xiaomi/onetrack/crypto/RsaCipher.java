/*
 * Encrypts small byte arrays with an RSA public key. One path uses a key embedded in the class and
 * picks the key factory by Android version; the other takes the caller's key bytes and uses the
 * default providers. Both catch every failure, log it and return null instead of throwing, so
 * callers must handle a null result.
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

/**
 * RSA加密工具类
 * 使用公钥对数据进行RSA加密
 */
public class RsaCipher {
    public static final String KEY_NAME = null;
    private static final String RSA_TRANSFORM = null;
    private static final String KEY_FACTORY_ALGORITHM = null;
    private static final String KEY_PROVIDER = null;
    private static final String KEY_PROVIDER_FALLBACK = null;

    /**
     * 使用内嵌的公钥进行RSA加密
     * @param rawData 待加密的原始数据字节
     * @return 加密后的字节数据，异常时返回null
     */
    public static byte[] encryptWithEmbeddedKey(byte[] rawData) throws Exception {
        // The declared throws clause is never exercised here, because every exception is caught
        // below and null is returned.
        byte[] encryptedData = null;
        try {
            // 解析内嵌的公钥
            RSAPublicKey publicKey = parseEmbeddedPublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 86));
            
            // 获取加密Cipher实例（指定提供者）
            Cipher rsaCipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 163),
                    HexDecryptUtils.decrypt(new byte[]{}, 57));
            // Encrypt mode with a public key means only the holder of the matching private key can
            // recover rawData.
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            
            // 执行加密
            encryptedData = rsaCipher.doFinal(rawData);
        } catch (Exception e) {
            Logger2.errorWithCause(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 142)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 61), e);
        }
        return encryptedData;
    }

    /**
     * 解析RSA公钥
     * @param keyBase64 X509编码的公钥字节
     * @return RSAPublicKey公钥对象
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBase64) throws Exception {
        // 创建密钥工厂
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0));
        
        // 创建X509密钥规格
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBase64);
        
        // 生成RSA公钥
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * Although the parameter is named keyBase64, parsePublicKey passes these bytes directly to
     * X509EncodedKeySpec, so callers must supply DER-encoded key bytes rather than Base64 text;
     * unlike the embedded path, no provider is named for the cipher.
     */
    public static byte[] encryptWithKey(byte[] keyBase64, byte[] rawData) {
        byte[] encryptedData = null;
        try {
            // 解析传入的公钥
            RSAPublicKey publicKey = parsePublicKey(keyBase64);

            // 获取加密Cipher实例
            Cipher rsaCipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // 执行加密
            encryptedData = rsaCipher.doFinal(rawData);
        } catch (Exception e) {
            Logger2.errorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                    HexDecryptUtils.decrypt(new byte[]{}, 178), e);
        }
        return encryptedData;
    }

    /**
     * 解析内嵌的公钥
     * @param keyBase64 编码后的公钥字符串
     * @return RSAPublicKey公钥对象
     */
    private static RSAPublicKey parseEmbeddedPublicKey(String keyBase64) throws Exception {
        // 根据Android版本选择密钥工厂
        KeyFactory keyFactory;
        // On Android P (API 28) and later, the key factory is requested without a provider;
        // earlier versions name a specific provider, so the embedded key is parsed by different
        // implementations depending on the OS level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        } else {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                    Base64DecryptUtils.decrypt(new byte[]{}, 81));
        }
        
        // 将字符串解码为字节数组
        byte[] keyBytes = KeyProvider.decode(keyBase64);
        
        // 创建X509密钥规格
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        
        // 生成RSA公钥
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
