// Stand-in for the ad SDK's exposure reporter (com.qq.e.comm.plugin.exposure.ExposureReporter): sends nothing.
package com.qq.e.comm.plugin.exposure;

import com.qq.e.comm.plugin.adtype.AdPosType;
import com.qq.e.comm.plugin.model.AdSlot;

public final class ExposureReporter {
    public static void report(int state, AdPosType posType, AdSlot slot) {
    }
}
