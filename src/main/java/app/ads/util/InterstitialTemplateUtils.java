/*
 * Classifies interstitial ad info by its template type. isKnownTemplate tests the raw type string
 * against a fixed set. isCdTemplate has InterstitialTemplateType resolve the info and accepts only
 * the CD family. Both return false for null info.
 */
package app.ads.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialTemplateUtils {
    public static boolean isKnownTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String templateType = baseAdInfo.getTemplateType();
        // Null or empty types are rejected before hashCode is called.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // The hash only narrows the candidate; each case confirms with equals, so another string
        // sharing the hash still returns false.
        switch (templateType.hashCode()) {
            case -791633789:
                return templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32));
            case -791633788:
                return templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69));
            case -791633787:
                return templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 80));
            case -791633786:
                return templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 45));
            case 1733928085:
                return templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 165));
            case 1733928086:
                return templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            case 1733928087:
                return templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 92));
            case 1733928088:
                return templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121));
            default:
                return false;
        }
    }

    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        InterstitialTemplateType interstitialTemplateType = InterstitialTemplateType.typeOf(baseAdInfo);
        // Info that typeOf cannot resolve gives null and counts as not CD.
        if (interstitialTemplateType == null) {
            return false;
        }
        switch (interstitialTemplateType) {
            // The four accepted values are the CD templates in both orientations, plain and
            // default; every other type returns false.
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
}
