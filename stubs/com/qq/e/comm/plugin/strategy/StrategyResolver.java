// Stand-in for the ad SDK's strategy resolver (com.qq.e.comm.plugin.strategy.StrategyResolver): every value is the caller's default.
package com.qq.e.comm.plugin.strategy;

public final class StrategyResolver {
    private static final StrategyResolver INSTANCE = new StrategyResolver();

    public static StrategyResolver getInstance() {
        return INSTANCE;
    }

    public int resolveInt(String strategyKey, String value, int defaultValue) {
        return defaultValue;
    }
}
