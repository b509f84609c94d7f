/*
 * Static wrappers that send ad telemetry through ReportManager and TimeReporter, each fixing a
 * numeric event id and, for some, a constant value. Callers pass either an AdRequestInfo or an
 * AdData, and an AdData is turned into an AdRequestInfo with AdRequestInfo.from. buildErrorInfo
 * packs an exception message and an optional string into a ReportParams, which
 * reportInterstitialFailure attaches only to failures. The methods hold no state, so they can be
 * called in any order.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdType;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.stat.AdRequestInfo;
import com.qq.e.comm.plugin.stat.ReportManager;
import com.qq.e.comm.plugin.stat.ReportParams;

public class AdEventReporter {

    /**
     * Either argument may be null; a null argument just leaves its key out, so passing both as
     * null yields an empty ReportParams. The exception's message is used as is and may itself be
     * null.
     */
    public static ReportParams buildErrorInfo(Exception exc, String str) {
        ReportParams reportParams = new ReportParams();
        if (exc != null) {
            String message = exc.getMessage();
            reportParams.putString(HexDecryptUtils.decrypt(new byte[]{}, 91), message);
        }
        if (str != null) {
            reportParams.putString(HexDecryptUtils.decrypt(new byte[]{}, 3), str);
        }
        return reportParams;
    }

    /**
     * Only the two unified interstitial types are reported, and any other type returns without
     * recording. Success is reported too, despite the method name. For the fullscreen type, true
     * gives 1030009 and false gives 1030007. For the plain type, true gives 1031007 and false
     * gives 1031008.
     */
    public static void reportInterstitialFailure(AdType adType, boolean success, AdRequestInfo adRequestInfo, int value,
                                                 Exception exc) {
        int eventId;
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = success ? 1030009 : 1030007;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = success ? 1031007 : 1031008;
        }
        ReportParams reportParams = null;
        // Error params are built only on failure, so a success is recorded with null params.
        if (!success) {
            reportParams = buildErrorInfo(exc, null);
        }
        ReportManager.recordEventWithParams(eventId, adRequestInfo, Integer.valueOf(value), reportParams);
    }

    public static void reportEvent1130103(AdData adData) {
        ReportManager.reportEvent(1130103, AdRequestInfo.from(adData));
    }

    /**
     * Sends event 1130105 with both value arguments null and the three numbers under three
     * separate keys in the params. The int is boxed as an Integer and the two longs as Longs.
     */
    public static void reportAdTimes(AdData adData, int value, long firstValue, long secondValue) {
        AdRequestInfo requestInfo = AdRequestInfo.from(adData);
        Integer num = value;
        Long boxedFirst = firstValue;
        ReportManager.reportEventWithValues(1130105, requestInfo, null, null,
                new ReportParams().putObject(Base64DecryptUtils.decrypt(new byte[]{},6), num).putObject(HexDecryptUtils.decrypt(new byte[]{}, 234), boxedFirst).putObject(Base64DecryptUtils.decrypt(new byte[]{}, 81), Long.valueOf(secondValue)));
    }

    /**
     * Records 1401007 with the constant 1001; reportEvent1401007Alt records the same id with 1002,
     * and that constant is the only difference between them.
     */
    public static void reportEvent1401007(AdRequestInfo adRequestInfo) {
        ReportManager.recordEvent(1401007, adRequestInfo, Integer.valueOf(1001));
    }

    public static void reportEvent9411007(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411007, adRequestInfo, Integer.valueOf(value));
    }

    /**
     * Passes straight through to TimeReporter; none of the forward methods adds logic of its own.
     */
    public static void forwardLong(AdRequestInfo adRequestInfo, long time) {
        TimeReporter.reportTime(adRequestInfo, time);
    }

    public static void forwardLongPair(AdRequestInfo adRequestInfo, long firstTime, long secondTime) {
        TimeReporter.reportTimeRange(adRequestInfo, firstTime, secondTime);
    }

    /**
     * The fixed value 3 is sent along with the caller's params.
     */
    public static void reportEvent9411005(AdRequestInfo adRequestInfo, ReportParams reportParams) {
        ReportManager.reportEventWithParams(9411005, adRequestInfo, Integer.valueOf(3), reportParams);
    }

    /**
     * true maps to 1030023 and false to 1030022.
     */
    public static void reportResultEvent(boolean success, AdRequestInfo adRequestInfo) {
        ReportManager.reportEvent(success ? 1030023 : 1030022, adRequestInfo);
    }

    /**
     * Same choice as reportResultEvent, but with params attached: true maps to 1030020 and false
     * to 1030017, and both value arguments are null.
     */
    public static void reportResultDetail(boolean success, AdRequestInfo adRequestInfo, ReportParams reportParams) {
        ReportManager.reportEventWithValues(success ? 1030020 : 1030017, adRequestInfo, null, null, reportParams);
    }

    /**
     * Same shape as reportAdTimes, but with event 1130104 and its own three keys.
     */
    public static void reportAdTimesAlt(AdData adData, int value, long firstValue, long secondValue) {
        AdRequestInfo requestInfo = AdRequestInfo.from(adData);
        Long boxedFirst = firstValue;
        ReportManager.reportEventWithValues(1130104, requestInfo, null, null,
                new ReportParams().putObject(HexDecryptUtils.decrypt(new byte[]{},117), Integer.valueOf(value)).putObject(HexDecryptUtils.decrypt(new byte[]{}, 244), boxedFirst).putObject(Base64DecryptUtils.decrypt(new byte[]{},50), Long.valueOf(secondValue)));
    }

    public static void reportEvent1401007Alt(AdRequestInfo adRequestInfo) {
        ReportManager.recordEvent(1401007, adRequestInfo, Integer.valueOf(1002));
    }

    public static void reportEvent9411006(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411006, adRequestInfo, Integer.valueOf(value));
    }

    public static void forwardElapsed(AdRequestInfo adRequestInfo, long time) {
        TimeReporter.reportElapsed(adRequestInfo, time);
    }

    public static void reportEvent1401005(AdRequestInfo adRequestInfo) {
        ReportManager.reportEvent(1401005, adRequestInfo);
    }

    public static void reportEvent9411004(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411004, adRequestInfo, Integer.valueOf(value));
    }

    public static void forwardDelay(AdRequestInfo adRequestInfo, long time) {
        TimeReporter.reportDelay(adRequestInfo, time);
    }

    /**
     * Unlike its neighbours it takes no value from the caller and always sends 3.
     */
    public static void reportEvent9411009(AdRequestInfo adRequestInfo) {
        ReportManager.reportEventWithValue(9411009, adRequestInfo, Integer.valueOf(3));
    }

    public static void reportEvent9411008(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411008, adRequestInfo, Integer.valueOf(value));
    }

    public static void forwardCost(AdRequestInfo adRequestInfo, long time) {
        TimeReporter.reportCost(adRequestInfo, time);
    }

    /**
     * Sends only the event id and request info, with no value.
     */
    public static void reportEvent1401000(AdRequestInfo adRequestInfo) {
        ReportManager.reportEvent(1401000, adRequestInfo);
    }

    public static void reportEvent9411002(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411002, adRequestInfo, Integer.valueOf(value));
    }

    public static void reportEvent1401002(AdRequestInfo adRequestInfo) {
        ReportManager.reportEvent(1401002, adRequestInfo);
    }

    public static void reportEvent9411000(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411000, adRequestInfo, Integer.valueOf(value));
    }

    public static void reportEvent1030013(AdRequestInfo adRequestInfo) {
        ReportManager.reportEvent(1030013, adRequestInfo);
    }

    public static void reportEvent9411001(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411001, adRequestInfo, Integer.valueOf(value));
    }

    public static void reportEvent9411003(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValue(9411003, adRequestInfo, Integer.valueOf(value));
    }

    /**
     * Uses the second value argument of reportEventWithValues and leaves the first value and the
     * params null, unlike the single-value wrappers above.
     */
    public static void reportEvent1401001(AdRequestInfo adRequestInfo, int value) {
        ReportManager.reportEventWithValues(1401001, adRequestInfo, null, Integer.valueOf(value), null);
    }
}
