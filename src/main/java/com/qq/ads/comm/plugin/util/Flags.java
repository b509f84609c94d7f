/*
 * Builds a tracking signature string, and reads SDK config values and flag characters in a trace
 * id. buildSignature draws one random percentage from the shared Random and tests it against three
 * config thresholds to pick three prefix pieces. It then appends info formatted from posId,
 * traceId, the current time and sdkVersion.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.Random;

@SuppressLint("DefaultLocale")
public class Flags {

    public static String buildSignature(String traceId, String posId, String sdkVersion) {
        String info = String.format(
                HexDecryptUtils.decrypt(new byte[]{}, 6), posId, traceId,
                System.currentTimeMillis(), sdkVersion);
        // Each prefix part is picked by comparing a random percentage with a configured threshold
        double probability = random.nextDouble() * 100;
        StringBuilder stringBuilder = new StringBuilder();
        // With the default threshold 1, a draw of 0.5 picks the first piece and a draw of 50 picks
        // the second; the same draw is reused for all three parts.
        stringBuilder.append(probability < Flags.getConfigInt(HexDecryptUtils.decrypt(new byte[]{}, 136), 1)
                ? HexDecryptUtils.decrypt(new byte[]{}, 34) :
                HexDecryptUtils.decrypt(new byte[]{}, 215));
        stringBuilder.append(probability < Flags.getConfigInt(HexDecryptUtils.decrypt(new byte[]{}, 224), 1)
                ? HexDecryptUtils.decrypt(new byte[]{}, 0) :
                HexDecryptUtils.decrypt(new byte[]{}, 141));
        // With the default threshold 100 the first piece is always chosen, since nextDouble() *
        // 100 lies in [0, 100).
        stringBuilder.append(probability < Flags.getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 168), 100)
                ? HexDecryptUtils.decrypt(new byte[]{}, 36) : Base64DecryptUtils.decrypt(new byte[]{}, 231));
        stringBuilder.append(info);
        return stringBuilder.toString();
    }

    public static boolean isFirstBitSet(String traceId) {
        // Requires at least four characters even though only index 1 is read: "a1bc" gives true,
        // "a1b" gives false.
        return null != traceId && traceId.length() > 3 && traceId.charAt(1) == '1';
    }

    public static boolean isSecondBitSet(String traceId) {
        return null != traceId && traceId.length() > 3 && traceId.charAt(2) == '1';
    }

    public static int getConfigInt(String key, int defaultValue) {
        return SdkContext.getInstance().getConfig().getConfigInt(key, defaultValue);
    }
    /**
     * Seeded from the clock when the class loads, and shared by every buildSignature call.
     */
    public static final Random random = new Random(System.currentTimeMillis());
}
