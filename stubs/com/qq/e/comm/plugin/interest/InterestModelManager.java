// Stand-in for the ad SDK's interest model manager (com.qq.e.comm.plugin.interest.InterestModelManager): no model.
package com.qq.e.comm.plugin.interest;

public final class InterestModelManager {
    private static final InterestModelManager INSTANCE = new InterestModelManager();

    public static InterestModelManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
