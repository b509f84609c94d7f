// Stand-in for the Umeng analytics SDK's MobclickAgent (outside code, no registry serves it).
// It sends nothing; it records the calls so a run can see what reached the SDK.
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /**
     * Not part of Umeng's MobclickAgent: every call in this class and in UMGameAgent adds one
     * string here, in call order, and nothing here ever clears it.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void log(String call) {
        calls.add(call);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        log("onEventObject " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        log("setFirstLaunchEvent " + events);
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("onProfileSignIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
    }
}
