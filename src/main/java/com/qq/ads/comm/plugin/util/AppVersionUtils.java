/*
 * Looks up an installed app's version name through PackageManager. When the lookup fails, it
 * reports event 100192 with a reason code from 1 to 5 and returns null. getDefaultAppVersion reads
 * a sample rate from the SDK config, defaulting to 1000, and applies it to a fixed package name.
 * The sample rate affects only the package-not-found case.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.Random;

public class AppVersionUtils {

	public static String getDefaultAppVersion() {
		int sampleRate = SdkContext.getInstance().getConfig().getInt
		  (
			Base64DecryptUtils.decrypt(new byte[] {}, 82), 1000);
		return getAppVersion(HexDecryptUtils.decrypt(new byte[] {}, 145), sampleRate);
	}

	/**
	 * Codes: 1 empty name, 2 no context, 3 no PackageManager, 4 null PackageInfo, 5
	 * NameNotFoundException. Every code except 1 reports params that carry the package name.
	 */
	public static String getAppVersion(String appPackageName, int sampleRate) {
		ReportParams params = new ReportParams();
		int reportNo = 0;
		if (TextUtils.isEmpty(appPackageName)) {
			reportNo = 1;
			Logger2.log
			(
				HexDecryptUtils.decrypt(new byte[] {}, 230));
		} else {
			params.put(HexDecryptUtils.decrypt(new byte[] {},
					255), appPackageName);
			Context context = SdkContext.getInstance().getContext();
			if (context == null) {
				reportNo = 2;
				Logger2.log
				(
				  Base64DecryptUtils.decrypt(new byte[] {}, 169)
								+ appPackageName);
			} else {
				try {
					PackageManager packageManager = context.getPackageManager();
					if (packageManager == null) {
						reportNo = 3;
						Logger2.log
						(
						  Base64DecryptUtils.decrypt(new byte[] {}, 194)
								+ appPackageName);
					} else {
						PackageInfo packageInfo = packageManager.getPackageInfo(appPackageName, 0);
						if (packageInfo != null) {
							return packageInfo.versionName;
						}
						reportNo = 4;
						Logger2.log
						(
						  HexDecryptUtils.decrypt(new byte[] {},
								50) + appPackageName);
					}
				} catch (PackageManager.NameNotFoundException e) {
					reportNo = 5;
					String msg = e.toString();
					Logger2.log
					(
					  Base64DecryptUtils.decrypt(new byte[] {}, 225), msg);
					// 针对package not found 的异常单独加采样率
					if (new Random().nextInt(10000) < sampleRate) {
						ReportManager
								.report(
										100192,
										null, reportNo, params);
					}
					return null;
				}
			}
		}
		ReportManager.report
		(
			100192, null, reportNo, params);

		return null;
	}
}
