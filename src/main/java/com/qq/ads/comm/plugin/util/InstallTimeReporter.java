/*
 * Reads the first-install times of packages and sends one install event per package through
 * EventReporter. reportInstalledPackages takes a key-to-package JSON object from config, records
 * each time in the shared installTimeMap (exposed by toJson) and passes the entries to
 * reportPeriodically, which sends one per second. reportInstall sends a single package at once,
 * with the caller's callback.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceIdType;
import com.qq.e.comm.plugin.event.EventReporter;
import com.qq.e.comm.plugin.report.ReportCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallTimeReporter {
	public static final Map<String, Long> installTimeMap = new ConcurrentHashMap<String, Long>();
	public static final String TAG = HexDecryptUtils.decrypt(new byte[] {}, 31);

	public static long getFirstInstallTime(Context c, String packageName) {
		PackageManager pm = c.getPackageManager();
		// Returns 0 when the package is not installed.
		long first = 0L;
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			first = info.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return first;
	}

	public static JSONObject toJson() {
		return new JSONObject(installTimeMap);
	}

	public static void reportInstalledPackages(Context c) {
		String pkgNames = SdkContext.getInstance().getConfigReader()
				.getString(Base64DecryptUtils.decrypt(new byte[] {}, 169),
						Base64DecryptUtils.decrypt(new byte[] {}, 22));
		try {
			JSONObject jpkgNames = new JSONObject(pkgNames);
			Iterator<String> itr = jpkgNames.keys();
			// The entries go onto a stack, so they are reported in reverse order of the config
			// keys.
			Stack<Pair<String, Long>> stack = new Stack<Pair<String, Long>>();
			while (itr.hasNext()) {
				String key = itr.next();
				String pkgName = jpkgNames.optString(key);
				long first = getFirstInstallTime(c, pkgName);
				LogUtil.logWithTag(TAG, HexDecryptUtils.decrypt(new byte[] {}, 45), key, pkgName, first);
				// A key whose package is missing is stored with 0, and later runs overwrite
				// existing keys.
				installTimeMap.put(key, first);
				stack.push(new Pair<String, Long>(pkgName, first));
			}
			reportPeriodically(c, stack);
		} catch (JSONException e) {
			LogUtil.logError(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 132), e);
		}
	}

	public static void reportInstall(Context c, String packageName, ReportCallback callback, String reportSpec) {
		long firstInstall = getFirstInstallTime(c, packageName);
		sendInstallReport(c, packageName, firstInstall, callback, reportSpec);
	}

	public static void sendInstallReport(Context c, String packageName, long first, ReportCallback callback, String reportSpec) {

		// A null context or an empty package name sends nothing and never calls the callback.
		if (c == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		JSONObject installEvent = new JSONObject();
		try {
			installEvent.put(HexDecryptUtils.decrypt(new byte[] {}, 55), Base64DecryptUtils.decrypt(new byte[] {}, 86));
			installEvent.put(Base64DecryptUtils.decrypt(new byte[] {}, 63), DeviceIdType.IMEI.getValue(c));
			installEvent.put(HexDecryptUtils.decrypt(new byte[] {}, 196), packageName);
			installEvent.put(Base64DecryptUtils.decrypt(new byte[] {}, 108), System.currentTimeMillis() + "");
			installEvent.put(Base64DecryptUtils.decrypt(new byte[] {}, 50), first + "");
			// The install-state field takes one value when a first-install time was found (greater
			// than 0) and another when it is 0.
			String installTime = first > 0 ? HexDecryptUtils.decrypt(new byte[] { 76 }, 125) : HexDecryptUtils.decrypt(new byte[] { -19 }, 221);
			installEvent.put(HexDecryptUtils.decrypt(new byte[] {}, 158), installTime);
			// The event type is 1006. callback and reportSpec pass straight through and are null
			// for the periodic reports.
			EventReporter.report(1006, installEvent, callback, reportSpec);
		} catch (JSONException e) {
			LogUtil.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 175), e);
		}
	}

	public static void reportPeriodically(final Context c, final Stack<Pair<String, Long>> stack) {
		if (stack == null || stack.empty()) {
			return;
		}
		// Each call creates its own single-thread scheduler. It runs at once and then every
		// second, popping one entry per tick, and shuts down on the first tick that finds the
		// stack empty. Example: three packages are sent at 0, 1 and 2 s, and the scheduler stops
		// at 3 s.
		final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				if (stack.empty()) {
					scheduler.shutdown();
					return;
				}
				Pair<String, Long> pair = stack.pop();
				String packageName = pair.first;
				long firstInstall = pair.second;
				sendInstallReport(c, packageName, firstInstall, null, null);
			}
		}, 0, 1, TimeUnit.SECONDS);
	}
}
