/*
 * Forwards game and app analytics calls to the shared AnalyticsHub instance through static
 * methods, so callers need no reference to it. Each method passes its arguments through unchanged.
 * The methods whose hub call needs an Android Context fetch it at call time from
 * AdManager.getDefault(), so that must be set up before any of them runs. No state is kept here,
 * and several hub methods, such as event, pay and bonus, are reached through more than one
 * overload.
 */
package com.jalravia;

import com.telmerio.analytics.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import ads.sdk.wrapper.AdManager;

public final class TrackingBridge {
    public static void profileSignOff2() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    /**
     * The context is looked up on every call rather than cached, so whatever the default AdManager
     * holds at that moment is used.
     */
    public static void trackEvent(String str) {
        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), str);
    }

    public static void trackEventValue(String str, HashMap<String, String> hashMap, int i) {
        AnalyticsHub.getInstance().eventValue(AdManager.getDefault().getContext(), str, hashMap, i);
    }

    public static void finishLevel2(String str, String str2) {
        AnalyticsHub.getInstance().finishLevel(str, str2);
    }

    public static void profileSignIn3(String str) {
        AnalyticsHub.getInstance().profileSignIn(str);
    }

    public static void trackPageStart(String str) {
        AnalyticsHub.getInstance().onPageStart(str);
    }

    public static void failLevel2(String str, String str2) {
        AnalyticsHub.getInstance().failLevel(str, str2);
    }

    // only the map's keys are passed on as the event list
    public static void setFirstLaunchEvent2(HashMap<String, String> hashMap) {
        // HashMap iteration order is unspecified, so the event list can come out in a different
        // order from insertion; an empty map sends an empty list.
        Set<String> keySet = hashMap.keySet();
        ArrayList<String> arrayList = new ArrayList<>();
        // Copying into an ArrayList gives the hub its own list instead of the key set view, which
        // stays tied to the map.
        arrayList.addAll(keySet);
        AnalyticsHub.getInstance().setFirstLaunchEvent(AdManager.getDefault().getContext(), arrayList);
    }

    public static void trackItemUse(String str, int i, double d) {
        AnalyticsHub.getInstance().use(str, i, d);
    }

    public static void setPlayerLevel2(int i) {
        AnalyticsHub.getInstance().setPlayerLevel(i);
    }

    public static void trackEventWithLabel(String str, String str2) {
        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), str, str2);
    }

    public static void trackEventWithParams(String str, HashMap<String, String> hashMap) {
        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), str, hashMap);
    }

    public static void profileSignIn2(String str, String str2) {
        AnalyticsHub.getInstance().profileSignIn(str, str2);
    }

    public static void trackPageEnd(String str) {
        AnalyticsHub.getInstance().onPageEnd(str);
    }

    public static void startLevel2(String str) {
        AnalyticsHub.getInstance().startLevel(str);
    }

    public static void trackPaymentWithItem(double d, String str, int i, double d2, int i2) {
        AnalyticsHub.getInstance().pay(d, str, i, d2, i2);
    }

    public static void trackBuy(String str, int i, double d) {
        AnalyticsHub.getInstance().buy(str, i, d);
    }

    public static void trackBonus(double d, int i) {
        AnalyticsHub.getInstance().bonus(d, i);
    }

    /**
     * Reaches the four-argument bonus overload, while trackBonus reaches the two-argument one.
     */
    public static void trackItemBonus(String str, int i, double d, int i2) {
        AnalyticsHub.getInstance().bonus(str, i, d, i2);
    }

    public static void trackPayment(double d, double d2, int i) {
        AnalyticsHub.getInstance().pay(d, d2, i);
    }
}
