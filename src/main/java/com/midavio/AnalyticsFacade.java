package com.midavio;

import java.util.HashMap;

import analytics.sdk.AnalyticsManager;

/**
 * 类名: {@linkplain AnalyticsFacade}<br>
 * 描述: 统计功能外观，转发到 {@link AnalyticsManager}<br>
 *
 */
public final class AnalyticsFacade {
	private AnalyticsFacade(){}
	public static native void LBXrrDlC();
	
	/**
	 * 发送支付事件
	 */
	public static void pay3(final double total,final double haveAdsRevenue,final int paymentCurrencyCode){
		AnalyticsManager.getInstance().pay(total, haveAdsRevenue, paymentCurrencyCode);
	}
	
	/**
	 * 发送自定义事件
	 * @param name 自定义事件名
	 * @param eventParam 自定义事件参数
	 */
	public static void event3(final String name,final String eventParam){
		AnalyticsManager.getInstance().event(name, eventParam);
	}
	
	/**
	 * 发送自定义事件
	 * @param name 自定义事件名
	 * @param eventParam 自定义事件参数
	 */
	public static void event2(final String name,final HashMap<String,String> eventParam){
	    AnalyticsManager.getInstance().event(name, eventParam);
	}

    /**
     * 发送支付事件
     */
    public static void pay2(double total, String currencyCode,
                                  int paymentCurrencyCode, double rawInPlatformAmount, int receipt){
        AnalyticsManager.getInstance().pay(total, currencyCode,
                paymentCurrencyCode, rawInPlatformAmount, receipt);
    }
}
