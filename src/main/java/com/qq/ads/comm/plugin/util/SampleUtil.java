/*
 * Provides random sampling. isSampledHit hits with probability expect/total, and shouldSample
 * applies it with a configured rate out of 10000.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigReader;

import java.util.Random;

/**
 * 辅助采样实现
 */
public class SampleUtil {
	public static final Random random = new Random(System.currentTimeMillis());
	
	public static void init() {
	}
	
	// 以 expect/total 的概率命中
	public static boolean isSampledHit(int expect, int total) {
		if( expect <=0 || total <= 0) {
			return false;
		}
		
		// Example: expect 10 and total 10000 hit only when nextInt returns 0 to 9, a 0.1% chance.
		// An expect of at least total always hits.
		return (expect >= total ) || random.nextInt(total) < expect;
	}
	
	public static boolean shouldSample() {
		boolean shouldSample = false;
		ConfigReader reader = SdkContext.getInstance().getConfigReader();
		if(reader != null) {
			// The rate defaults to 10, which is 0.1%. A null ConfigReader means no sampling.
			int freq = reader.getInt(HexDecryptUtils.decrypt(new byte[] {}, 141), 10);
			shouldSample = isSampledHit(freq, 10000);
		}
		return shouldSample;
	}
}
