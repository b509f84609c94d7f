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
	public static void pay3(final double money,final double coins,final int source){
		AnalyticsManager.getInstance().pay(money, coins, source);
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
    public static void pay2(double money, String item,
                                  int count, double price, int source){
        AnalyticsManager.getInstance().pay(money, item,
                count, price, source);
    }
}
