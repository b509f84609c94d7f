// Stand-in for the ad SDK's request info of a report (com.qq.e.comm.plugin.report.AdRequestInfo): holds what the caller sets.
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.adtype.AdPosType;
import com.qq.e.comm.plugin.model.AdData;

public class AdRequestInfo {
    public String placementId, token;
    public Object adJson;
    public AdPosType posType;

    public static AdRequestInfo from(AdData adData) {
        AdRequestInfo info = new AdRequestInfo();
        if (adData != null) {
            info.placementId = adData.getPlacementId();
            info.posType = adData.getPosType();
        }
        return info;
    }

    public AdRequestInfo setPlacementId(String v) { placementId = v; return this; }
    public AdRequestInfo setPosType(AdPosType v) { posType = v; return this; }
    public AdRequestInfo setAdJson(Object v) { adJson = v; return this; }
    public AdRequestInfo setToken(String v) { token = v; return this; }
}
