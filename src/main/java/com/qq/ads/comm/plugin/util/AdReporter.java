/*
 * Sends ad report GET requests for two events, callbacks through handleCallback and actions
 * through handleAction, and each one first logs an event code with ReportManager. The ad value is
 * encoded by ReportJsonBuilder.encodeBody and put into the ad's URL template, or a fixed report
 * URL carries the template URL plus an error code. When the config switch is on, a key made from
 * the URL or endpoint string plus the bidding object's hashCode blocks repeat sends. Every handled
 * call stores its key in reportedKeys. pendingValues keeps encoded ids by key; cacheEncodedId
 * fills it and removePending empties it.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdReporter {

    public static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 203);
    /**
     * Filled by cacheEncodedId and emptied one key at a time by removePending; nothing else in
     * this class reads it.
     */
    public static final Map<String, String> pendingValues = new HashMap<>();
    /**
     * Keys from buildKey; this class only adds to it, so an entry stays for the life of the
     * process.
     */
    public static final Set<String> reportedKeys = new HashSet<>();

    /**
     * The int becomes its decimal string (42 gives "42") before encryption, so the input is never
     * empty and encodeBody's empty-input branch never applies here.
     */
    public static String encodeId(int adValue) throws CipherUtils.CipherProcessException {
        return ReportJsonBuilder.encodeBody(String.valueOf(adValue));
    }

    public static String removePending(String key) {
        return pendingValues.remove(key);
    }

    /**
     * Plain concatenation: key "u" with hashCode 12345 gives "u12345"; a null bidding throws
     * before any lookup.
     */
    public static String buildKey(String key, IBidding bidding) {
        return key + bidding.hashCode();
    }

    public static void handleCallback(final int adValue, final int callbackType, final String payload,
                                      final String templateUrl, final AdData adData,
                                      final AdRequestInfo requestInfo, final IBidding bidding) {
        // Logged before the duplicate check, so suppressed repeats are still counted.
        ReportManager.report(1408005, requestInfo, callbackType);
        // 开关打开且已上报过时不再重复上报
        if (isEnabled() && isReported(templateUrl, bidding)) {
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 17));
            return;
        }
        Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 4), new Object[]{adValue, callbackType, payload, templateUrl});
        // Type 1 fills the ad's callback URL when adData exists; types 2, 3, 4 and 10001 send a
        // raw report only when adData is null, with 5051 for type 2 and 5052 for the rest; any
        // other type sends nothing.
        switch (callbackType) {
            case 1:
                if (adData != null) {
                    reportReplacedUrl(adData.getCallbackUrl(), payload, adValue);
                }
                break;
            case 3:
            case 4:
            case 10001:
                if (adData == null) {
                    sendRawReport(templateUrl, 5052);
                }
                break;
            case 2:
                if (adData == null) {
                    sendRawReport(templateUrl, 5051);
                }
                break;
        }
        // Recorded even when the switch produced no request, e.g. type 1 with null adData.
        reportedKeys.add(buildKey(templateUrl, bidding));
    }

    public static void handleAction(final int adValue, final AdData adData, final String endpointKey,
                                    final AdRequestInfo requestInfo, final IBidding bidding) {
        ReportManager.report(1408004, requestInfo);
        // Same duplicate rule as handleCallback, keyed by endpointKey instead of the template URL.
        if (isEnabled() && isReported(endpointKey, bidding)) {
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 189));
            return;
        }
        if (adData != null) {
            reportSimpleUrl(adData.getActionUrl(), adValue);
        }
        reportedKeys.add(buildKey(endpointKey, bidding));
    }

    /**
     * An empty key stores nothing; an encoding failure is only logged, and a repeated key replaces
     * the earlier value.
     */
    public static void cacheEncodedId(String key, int adValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String encoded = encodeId(adValue);
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 151), new Object[]{encoded});
            pendingValues.put(key, encoded);
        } catch (CipherUtils.CipherProcessException e) {
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 69) + e.getMessage(), e);
        }
    }

    /**
     * Each replace swaps every occurrence of its token. payload must be non-null once the URL is
     * non-empty, because String.replace rejects a null replacement.
     */
    public static void reportReplacedUrl(String sourceUrl, String payload, int adValue) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }
        try {
            String encoded = encodeId(adValue);
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 250),
                    new Object[]{adValue, encoded, payload});
            String replaced = sourceUrl
                    .replace(Base64DecryptUtils.decrypt(new byte[]{}, 125), encoded)
                    .replace(HexDecryptUtils.decrypt(new byte[]{}, 245), payload)
                    .replace(Base64DecryptUtils.decrypt(new byte[]{}, 120),
                            HexDecryptUtils.decrypt(new byte[]{}, 195));
            HttpUtil.sendGetRequest(replaced, true);
        } catch (CipherUtils.CipherProcessException e) {
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 195) + e.getMessage(), e);
        }
    }

    /**
     * A missing config value reads as 0, and only exactly 1 turns the duplicate check on.
     */
    public static boolean isEnabled() {
        return SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 163), 0) == 1;
    }

    /**
     * Like reportReplacedUrl but swaps only the encoded-id token; an empty URL sends nothing.
     */
    public static void reportSimpleUrl(String sourceUrl, int adValue) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }
        try {
            String encoded = encodeId(adValue);
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    new Object[]{adValue, encoded});
            String replaced = sourceUrl.replace(
                    HexDecryptUtils.decrypt(new byte[]{}, 201), encoded);
            HttpUtil.sendGetRequest(replaced, true);
        } catch (CipherUtils.CipherProcessException e) {
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 196) + e.getMessage(), e);
        }
    }

    public static boolean isReported(String key, IBidding bidding) {
        return reportedKeys.contains(buildKey(key, bidding));
    }

    /**
     * Two parameters are added to a fixed base URL, first the source URL and then the error code
     * (for example 5051), and the result is sent without the ad value.
     */
    public static void sendRawReport(String sourceUrl, int errorCode) {
        String fullUrl = UrlParamUtil.appendParam(
                HexDecryptUtils.decrypt(new byte[]{}, 135),
                Base64DecryptUtils.decrypt(new byte[]{}, 38), sourceUrl);
        fullUrl = UrlParamUtil.appendParam(fullUrl,
                HexDecryptUtils.decrypt(new byte[]{}, 98), String.valueOf(errorCode));
        Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 8), new Object[]{fullUrl});
        HttpUtil.sendGetRequest(fullUrl, true);
    }
}
