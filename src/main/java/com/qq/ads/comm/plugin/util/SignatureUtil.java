/*
 * Builds a string from a digest of each signing certificate of the app's own package. Each digest
 * is upper-case hex, and entries are joined by a separator. The result is cached in a static field
 * after the first successful build.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    /**
     * Only a non-empty value short-circuits later calls, so an empty result is recomputed each
     * time.
     */
    public static volatile String cachedSignature = null;// 缓存首次获取到的签名

    public static String getAppSignatures(Context context) {

        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        try {
            // 64 is the PackageManager.GET_SIGNATURES flag, which fills pi.signatures.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    64);
            Signature[] signatures = pi.signatures;
            final int signarureSize = signatures.length;

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < signarureSize; i++) {
                Signature sig = signatures[i];
                try {
                    // If the digest algorithm is unavailable, that signature is logged and skipped
                    // while the loop continues.
                    MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(
                            new byte[0], 27));
                    byte[] digest = md.digest(sig.toByteArray()); // 摘要中加入签名信息并返回摘要字节
                    builder.append(toHexString(digest)); // 将摘要字节转为16进制后拼接到现有字符串后
                    // The separator goes between entries only, never after the last one.
                    if (i != signarureSize - 1) { // 允许出现多个签名
                        builder.append(Base64DecryptUtils.decrypt(new byte[0], 116));
                    }
                } catch (NoSuchAlgorithmException e) {
                    LogUtil.log(Base64DecryptUtils.decrypt(new byte[0], 148) + e.getMessage());
                }
            }
            cachedSignature = builder.toString();
            return cachedSignature;
        } catch (Exception e) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[0], 90) + e.getMessage());
        }
        // Reached when any step throws, such as a failed package lookup or a null signatures
        // array.
        return null;
    }

    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};

    /**
     * Writes two characters per byte; for example byte -1 (0xFF) gives "FF" and 0x0A gives "0A".
     * The mask after the unsigned shift keeps sign extension out of the high nibble.
     */
    public static String toHexString(byte[] b) {
        char[] buf = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            int bi = b[i];
            buf[2 * i] = hexDigits[(bi >>> 4) & 0x0f]; // 取高4位
            buf[2 * i + 1] = hexDigits[bi & 0x0f]; // 取低4位
        }
        return new String(buf);
    }
}
