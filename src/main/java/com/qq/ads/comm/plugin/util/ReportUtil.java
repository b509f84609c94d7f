/*
 * Sends report URLs through ReportSender with the priority flag true, taking the URL from a field
 * of a JSON object or from an AdData.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.params.AdParams;

import org.json.JSONObject;

public class ReportUtil {

    public static void reportFromJson(AdParams adParams, JSONObject jSONObject) {
        // Mode 1 skips reporting entirely.
        if (adParams != null && jSONObject != null && adParams.getMode() != 1) {
            reportUrl(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 162)));
        }
    }

    public static void reportFromAd(AdData adData) {
        if (adData != null && adData.isReportEnabled()) {
            reportUrl(adData.getReportUrl());
        }
    }

    public static void reportUrl(String url) {
        // optString yields an empty string for a missing key, so nothing is sent.
        if (!TextUtils.isEmpty(url)) {
            ReportSender.requestUrlWithPriority(url, true);
        }
    }
}
