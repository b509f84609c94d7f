/*
 * Thin wrappers that send numbered events through ReportManager, or timing values through
 * ReportTimer, each tied to an EventCallback for the ad. Most methods pass a fixed event ID and at
 * most one extra value. buildErrorInfo, reportLoadResult and reportLoadTiming assemble
 * ReportParams first, and reportInterstitialResult chooses the event ID from the ad type and the
 * outcome. Methods that take an AdItem build the callback themselves with EventCallback.from.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.event.EventCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class EventReporter {

    /**
     * Each part is added only when it is non-null, so passing null for both gives empty params. A
     * null getMessage() is still put under the message key.
     */
    public static ReportParams buildErrorInfo(Exception error, String str) {
        ReportParams params = new ReportParams();
        if (error != null) {
            String message = error.getMessage();
            String messageKey = HexDecryptUtils.decrypt(new byte[]{}, 60);
            params.put(messageKey, message);
        }
        if (str != null) {
            String strKey = Base64DecryptUtils.decrypt(new byte[]{}, 21);
            params.put(strKey, str);
        }
        return params;
    }

    public static void reportBufferState(EventCallback eventCallback, int i) {
        // The int is boxed and sent as the event's single value. The other single-value methods
        // below follow the same pattern with their own event IDs.
        ReportManager.report(9411004, eventCallback, Integer.valueOf(i));
    }

    public static void reportClick(EventCallback eventCallback) {
        ReportManager.report(1030013, eventCallback);
    }

    public static void reportClose(EventCallback eventCallback) {
        ReportManager.report(1401005, eventCallback);
    }

    public static void reportDuration(EventCallback eventCallback, long time) {
        // The duration, elapsed, latency, range and timeout methods pass straight to ReportTimer
        // and do no reporting of their own here.
        ReportTimer.recordDuration(eventCallback, time);
    }

    public static void reportElapsed(EventCallback eventCallback, long time) {
        ReportTimer.recordElapsed(eventCallback, time);
    }

    public static void reportErrorCode(EventCallback eventCallback, int i) {
        ReportManager.report(9411008, eventCallback, Integer.valueOf(i));
    }

    public static void reportExtraCode(EventCallback eventCallback, int i) {
        // The code goes in the second of three value slots; the first and the params slot are
        // null.
        ReportManager.report(1401001, eventCallback, null, Integer.valueOf(i), null);
    }

    public static void reportFailure(EventCallback eventCallback) {
        // Failure and success share event 1401007 and differ only by result value, 1001 here and
        // 1002 in reportSuccess.
        ReportManager.reportResult(1401007, eventCallback, 1001);
    }

    public static void reportInterstitialResult(AdType adType, boolean success, EventCallback eventCallback, int i, Exception error) {
        int eventId;
        // Fullscreen interstitial gives 1030009 on success and 1030007 on failure. Plain
        // interstitial gives 1031007 or 1031008. Any other ad type reports nothing.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = success ? 1030009 : 1030007;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = success ? 1031007 : 1031008;
        }
        // Error details are attached only on failure. A null error then yields empty params.
        ReportParams buildErrorInfo = !success ? buildErrorInfo(error, null) : null;
        ReportManager.reportResult(eventId, eventCallback, Integer.valueOf(i), buildErrorInfo);
    }

    public static void reportLatency(EventCallback eventCallback, long time) {
        ReportTimer.recordLatency(eventCallback, time);
    }

    public static void reportLoadResult(AdItem adItem, int i, long firstValue, long secondValue) {
        String codeKey = HexDecryptUtils.decrypt(new byte[]{}, 247);
        String firstKey = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        EventCallback eventCallback = EventCallback.from(adItem);
        // Params carry three entries: the int code and the two long values, each under its own
        // key.
        ReportParams params = new ReportParams().put(codeKey, Integer.valueOf(i)).put(firstKey, Long.valueOf(firstValue));
        String secondKey = HexDecryptUtils.decrypt(new byte[]{}, 208);
        // The params go in the last slot and the two middle slots stay null. reportLoadTiming has
        // the same shape with different keys and event 1130105.
        ReportManager.report(1130104, eventCallback, null, null, params.put(secondKey, Long.valueOf(secondValue)));
    }

    public static void reportLoadTiming(AdItem adItem, int i, long firstValue, long secondValue) {
        String codeKey = HexDecryptUtils.decrypt(new byte[]{}, 171);
        String firstKey = Base64DecryptUtils.decrypt(new byte[]{}, 189);
        EventCallback eventCallback = EventCallback.from(adItem);
        ReportParams params = new ReportParams().put(codeKey, Integer.valueOf(i)).put(firstKey, Long.valueOf(firstValue));
        String secondKey = HexDecryptUtils.decrypt(new byte[]{}, 104);
        ReportManager.report(1130105, eventCallback, null, null, params.put(secondKey, Long.valueOf(secondValue)));
    }

    public static void reportNetworkState(EventCallback eventCallback, int i) {
        ReportManager.report(9411002, eventCallback, Integer.valueOf(i));
    }

    public static void reportPause(EventCallback eventCallback) {
        // The value is always the constant 3.
        ReportManager.report(9411009, eventCallback, 3);
    }

    public static void reportProgress(EventCallback eventCallback, int i) {
        ReportManager.report(9411007, eventCallback, Integer.valueOf(i));
    }

    public static void reportProgressStep(EventCallback eventCallback, int i) {
        ReportManager.report(9411001, eventCallback, Integer.valueOf(i));
    }

    public static void reportRange(EventCallback eventCallback, long start, long end) {
        ReportTimer.recordRange(eventCallback, start, end);
    }

    public static void reportResume(EventCallback eventCallback) {
        ReportManager.report(1401000, eventCallback);
    }

    public static void reportRetryCount(EventCallback eventCallback, int i) {
        ReportManager.report(9411006, eventCallback, Integer.valueOf(i));
    }

    public static void reportShow(EventCallback eventCallback) {
        ReportManager.report(1401002, eventCallback);
    }

    public static void reportSkipState(EventCallback eventCallback, int i) {
        ReportManager.report(9411000, eventCallback, Integer.valueOf(i));
    }

    public static void reportStageCode(EventCallback eventCallback, int i) {
        ReportManager.report(9411003, eventCallback, Integer.valueOf(i));
    }

    public static void reportStart(AdItem adItem) {
        ReportManager.report(1130103, EventCallback.from(adItem));
    }

    public static void reportSuccess(EventCallback eventCallback) {
        ReportManager.reportResult(1401007, eventCallback, 1002);
    }

    public static void reportTimeout(EventCallback eventCallback, long time) {
        ReportTimer.recordTimeout(eventCallback, time);
    }

    public static void reportToggle(boolean enabled, EventCallback eventCallback) {
        // enabled selects 1030023, and disabled selects 1030022.
        ReportManager.report(enabled ? 1030023 : 1030022, eventCallback);
    }

    public static void reportToggleWithParams(boolean enabled, EventCallback eventCallback, ReportParams reportParams) {
        // Same on/off split as reportToggle but with different IDs (1030020 or 1030017), and
        // caller-supplied params are attached.
        ReportManager.report(enabled ? 1030020 : 1030017, eventCallback, null, null, reportParams);
    }

    public static void reportWithParams(EventCallback eventCallback, ReportParams reportParams) {
        // Sends the constant 3 together with the caller's params.
        ReportManager.report(9411005, eventCallback, 3, reportParams);
    }
}
