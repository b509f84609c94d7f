// Stand-in for the ad SDK's report callback (com.qq.e.comm.plugin.report.ReportCallback): the placement and position a report belongs to.
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.adtype.AdPosType;

public class ReportCallback {
    public String placementId;
    public AdPosType posType;

    public String getPlacementId() { return placementId; }
    public AdPosType getPosType() { return posType; }
}
