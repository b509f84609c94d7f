/*
 * Static wrapper that passes analytics events and payment reports unchanged to the
 * AnalyticsManager singleton.
 */
package com.talmetec.bridge;

import analytics.sdk.AnalyticsManager;

import java.util.HashMap;

public final class AnalyticsFacade {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AnalyticsFacade() {
    }

    public static native void BKBEBZXNJkvZcTOta();

    // nothing to set up: every call of the facade goes straight to AnalyticsManager
    public static void initFacade() {
    }

    public static void trackEvent(String event, String param) {
        // 调用封装的 SDK 事件接口
        AnalyticsManager.getInstance()
                .event(event, param);
    }

    /**
     * Short payment form; trackPaymentDetailed adds an order id, a quantity and a unit price.
     */
    public static void trackPayment(double price, double quantity, int type) {
        // 支付结果上报接口
        AnalyticsManager.getInstance()
                .pay(price, quantity, type);
    }

    public static void trackEventWithParams(String event, HashMap<String, String> map) {
        // 多维度事件上报接口
        AnalyticsManager.getInstance()
                .event(event, map);
    }

    public static void trackPaymentDetailed(double totalPrice, String orderId, int quantity,
                                            double price, int type) {
        // 支付结果详细上报接口
        AnalyticsManager.getInstance()
                .pay(totalPrice, orderId, quantity, price, type);
    }
}
