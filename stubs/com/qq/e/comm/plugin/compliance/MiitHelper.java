// Stand-in for the ad SDK's compliance info helper (com.qq.e.comm.plugin.compliance.MiitHelper): no info.
package com.qq.e.comm.plugin.compliance;

import com.qq.e.comm.plugin.model.AdModel;

public final class MiitHelper {
    public static String getMiitInfo(AdModel adModel) {
        return null;
    }
}
