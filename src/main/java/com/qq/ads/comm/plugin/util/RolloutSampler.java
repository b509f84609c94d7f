/*
 * Decides per app ID whether this install falls into a sampled percentage, and records the outcome
 * in SharedPreferences. sample hashes the ID into a bucket from 0 to 99 and compares it with a
 * rate read from settings. A hit writes the current report time under a key, and a miss removes a
 * key. Callers reach it through a lazily created singleton.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

/**
 * 按传入 ID 的哈希值进行采样，结果保存在 SharedPreferences 中
 */
public class RolloutSampler {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile RolloutSampler instance;

    public static RolloutSampler getInstance() {
        if (instance == null) {
            synchronized (RolloutSampler.class) {
                if (instance == null) {
                    instance = new RolloutSampler();
                }
            }
        }
        return instance;
    }

    public void sample(String appId) {
        try {
            // 采样比例，取值 0 - 100
            int sampleRate = SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[] {}, 46), 0);
            // Math.abs of the remainder keeps the bucket in 0..99 even for negative hash codes.
            // With the default rate 0 nothing is sampled, and with 100 every non-empty ID is.
            // Example: hash code -1234 gives remainder -34, so bucket 34, which is sampled when
            // the rate is above 34.
            if (!TextUtils.isEmpty(appId) && Math.abs(appId.hashCode() % 100) < sampleRate) {
                // 命中的 AppId，保存到本地
                saveSampleKey();
            } else {
                // 未命中，清除本地记录
                clearSampleKey();
            }

        } catch (Exception e) {
            // Failures are only logged, so whatever was stored before stays unchanged.
            Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 191) + e.getMessage(), new Object[0]);
        }
    }

    private void saveSampleKey() {
        Context context = SdkContext.getInstance().getContext();
        SharedPreferences agent = context.getApplicationContext().getSharedPreferences(
                Base64DecryptUtils.decrypt(new byte[] {}, 48), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = agent.edit();
        // The value stored is the report time at the moment of sampling.
        String sampleKey = ReportTimeProvider.getReportTime();
        editor.putString(HexDecryptUtils.decrypt(new byte[] {}, 180), sampleKey);
        editor.apply();
    }

    private void clearSampleKey() {
        Context context = SdkContext.getInstance().getContext();
        SharedPreferences agent = context.getApplicationContext().getSharedPreferences(HexDecryptUtils.decrypt(
                new byte[] {}, 68),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = agent.edit();
        editor.remove(HexDecryptUtils.decrypt(new byte[] {}, 64));
        // apply() writes asynchronously, as on the save path.
        editor.apply();
    }
}
