// Stand-in for the ad SDK's dynamic view event reporter (com.qq.e.comm.plugin.dynamic.AdEventReporter): sends nothing.
package com.qq.e.comm.plugin.dynamic;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdTargetSpec;
import com.qq.e.dl.data.DlContext;

public final class AdEventReporter {
    public static void report(boolean failed, DlContext dlContext, AdType adType, AdTargetSpec spec) {
    }
}
