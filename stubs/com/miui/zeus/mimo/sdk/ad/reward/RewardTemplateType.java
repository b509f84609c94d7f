// Stand-in for the ad SDK's reward template kinds (com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType):
// typeOf gives the kind whose name is the ad's template type, else null; no kind needs the app icon here.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType type : values()) {
            if (adInfo != null && type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    public boolean isNeedDownloadAppIconResource() {
        return false;
    }
}
