/*
 * Decides random sampling hits from one shared, time-seeded Random; isSampled reads a hit count
 * from SDK settings and tests it against a range of 10000.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.sdk.settings.SdkSettings;

import java.util.Random;

/**
 * 随机采样判断器
 *
 */
public class RandomSampler {
    /**
     * Seeded with the load-time clock, so the sequence differs between processes; shared by all
     * callers.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    // 空方法，调用时触发类加载
    public static void init() {

    }

    /**
     * 判断当前是否命中
     *
     * 即随机生成nextInt(rangeMax)，如果生成的值小于hitMax，则返回true，否则返回false
     *
     * 举例说明：
     * hitMax=100 rangeMax=10000，则表示命中率为1%
     * hitMax=1000 rangeMax=10000，则表示命中率为10%
     * hitMax=5000 rangeMax=10000，则表示命中率为50%
     */
    public static boolean isHit(int hitMax, int rangeMax) {
        // Non-positive arguments always miss, and hitMax >= rangeMax always hits without drawing.
        // E.g. hitMax 10, rangeMax 10000: nextInt yields 0..9999 and only 0..9 hit, a 0.1% rate.
        return hitMax > 0 &&
                rangeMax > 0 &&
                (hitMax >= rangeMax || random.nextInt(rangeMax) < hitMax);
    }

    /**
     * 判断是否命中采样，从setting中获取参数，默认1/1000
     */
    public static boolean isSampled() {
        SdkSettings sdkSettings = SdkContext.getInstance().getSettings();
        boolean sampled = false;
        // Missing settings mean no sampling at all.
        if (sdkSettings != null) {
            sampled = isHit(sdkSettings.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                    10), 10000);
        }
        return sampled;
    }
}
