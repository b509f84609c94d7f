/*
 * Fires GET requests at report URLs taken from a JSON object or an ad item, skipping empty URLs.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import com.qq.e.comm.plugin.ad.AdInfo;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class UrlReporter {
	/**
	 * 上报json中的地址
	 */
	public static void reportUrlFromJson(AdInfo adInfo, JSONObject rpt) {
		// Nothing is sent for null input or when the ad's interaction type is 1.
		if (null == adInfo || rpt == null
				|| adInfo.getInteractionType() == 1) {
			return;
		}
		reportUrl(rpt.optString(Base64DecryptUtils.decrypt(new byte[0], 51)));
	}

	/**
	 * 上报广告项中的地址
	 */
	public static void reportExposure(AdItem adItem) {
		// An item is reported only when its reporting flag is on.
		if (adItem != null && adItem.isReportEnabled()) {
			reportUrl(adItem.getReportUrl());
		}
	}

	/**
	 * 上报地址
	 */
	public static void reportUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			HttpUtil.sendGetRequest(url, true);
		}
	}
}
