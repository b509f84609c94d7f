/*
 * Builds two kinds of StatEvent and sends them through ReportManager, each carrying a long value,
 * an int code and the caller's callback. They differ in event id, 2020001 or 2020002, and in their
 * params. The first adds the SDK environment's current state value together with the extra string,
 * and the second adds only the message.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.event.EventCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.StatEvent;

public class EventReporter2 {
    public static void reportEventWithExtra(long value, int code, String extra, EventCallback eventCallback) {
        StatEvent event = new StatEvent(2020001).setLongParam(value).setIntParam(code);
        event.setCallback(eventCallback);
        // The state is read each time an event is reported, not stored.
        int state = SdkContext.getInstance().getEnvironment().getState().getValue();
        event.setParams(new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 57), Integer.valueOf(state)).put(Base64DecryptUtils.decrypt(new byte[]{}, 89), extra));
        ReportManager.report(event);
    }

    public static void reportEventWithMessage(long value, int code, String message, EventCallback eventCallback) {
        StatEvent event = new StatEvent(2020002).setLongParam(value).setIntParam(code);
        event.setCallback(eventCallback);
        event.setParams(new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 169), message));
        ReportManager.report(event);
    }
}
