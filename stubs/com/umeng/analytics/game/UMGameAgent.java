// Stand-in for the Umeng game analytics SDK's UMGameAgent (outside code, no registry serves it).
// It sends nothing; it records the calls in MobclickAgent.calls.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    /**
     * Game calls go into the same list as MobclickAgent's, so both classes' calls appear in one
     * shared order.
     */
    private static void log(String call) {
        MobclickAgent.calls.add(call);
    }

    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel " + level);
    }

    public static void pay(double money, double coin, int source) {
        log("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        log("pay " + money + " " + item + " " + amount + " " + price + " " + source);
    }

    public static void buy(String item, int amount, double price) {
        log("buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        log("use " + item + " " + amount + " " + price);
    }

    public static void bonus(double coin, int source) {
        log("bonus " + coin + " " + source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        log("bonus " + item + " " + amount + " " + price + " " + source);
    }
}
