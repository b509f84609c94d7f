// Stand-in for the ad SDK's interstitial template kinds (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType):
// typeOf gives the kind whose name is the ad's template type, else null; no kind needs the app icon here.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL, TEMPLATE_GH, TEMPLATE_DEFAULT_GH;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType type : values()) {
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
