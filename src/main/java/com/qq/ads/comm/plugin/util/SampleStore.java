/*
 * Keeps a per-device sampling marker in SharedPreferences. Whether a request string is sampled
 * depends on its hash compared with a configured percentage. getInstance creates the single store
 * lazily, using double-checked locking on the volatile field. recordSample then either writes the
 * device id or removes the stored key.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

/**
 * 抽样记录数据
 */
public class SampleStore {

    public static volatile SampleStore hubInstance = null;

    public static SampleStore getInstance() {
        if (hubInstance == null) {
            synchronized (SampleStore.class) {
                if (hubInstance == null) {
                    hubInstance = new SampleStore();
                }
            }
        }
        return hubInstance;
    }

    /**
     * 抽样处理
     * 
     * @param cgi
     */
    public void recordSample(String cgi) {
        try {
            int sampleRatio = SdkContext.getInstance().getConfigReader().getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 95), 0);
            // abs(hashCode % 100) falls in 0..99, so a ratio of 30 admits 30 of the 100 buckets.
            // The default ratio of 0 never samples and always clears. Any ratio of 100 or more
            // samples every non-empty string, and null or empty strings always clear.
            if (!TextUtils.isEmpty(cgi) && (Math.abs(cgi.hashCode() % 100) < sampleRatio)) {
                saveSample();
            } else {
                clearSample();
            }
        } catch (Exception e) {
            // Failures are only logged, so the stored marker keeps its previous state.
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 182) + e.getMessage(), new Object[0]);
        }
    }

    /**
     * 保存抽样标示
     */
    private void saveSample() {
        Context context = SdkContext.getInstance().getContext();
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 23), 
            Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String deviceId = DeviceIdUtil.getDeviceId();
        edit.putString(Base64DecryptUtils.decrypt(new byte[]{}, 27), deviceId);
        // apply writes asynchronously, so a read right after may not yet see the change on disk.
        edit.apply();
    }

    /**
     * 清除抽样标示
     */
    private void clearSample() {
        Context context = SdkContext.getInstance().getContext();
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 109), 
            Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(HexDecryptUtils.decrypt(new byte[]{}, 143));
        edit.apply();
    }
    
}
