// Stand-in for the ad SDK's exposure cache (com.qq.e.comm.plugin.exposure.ExposureCache): holds nothing.
package com.qq.e.comm.plugin.exposure;

import com.qq.e.comm.plugin.model.AdSlot;

public final class ExposureCache {
    private static final ExposureCache INSTANCE = new ExposureCache();

    public static ExposureCache getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    public Object get(AdSlot slot) {
        return null;
    }
}
