/*
 * Turns ad response JSON into AdData and AdDetail objects, choosing the parse path by a numeric
 * type code. Code 38 takes an app-download path that reads fields straight from one nested object.
 * Codes 19, 12 and 5 take a path that reads the URL from a deeper object, though 19 and 12 are
 * rejected when a flag field equals 1. parseAd and getActionUrl branch the same way, testing the
 * apk type before eligibility. All reads use the opt accessors, so missing keys give defaults
 * instead of exceptions.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdDetail;

import org.json.JSONObject;

/**
 * 广告数据解析辅助类
 **/
public class AdResponseParser {
    /**
     * Exactly four type codes are accepted; a missing type reads as 0 and is rejected.
     */
    public static boolean isSupportedType(int type) {
        return type == 19 || type == 12 || type == 5 || type == 38;
    }

    public static boolean isLandingType(int type) {
        return type == 19 || type == 12;
    }

    /**
     * For example, flag 1 with type 12 gives false, flag 1 with type 5 gives true, flag 0 with
     * type 19 gives true, and a null response gives false.
     */
    public static boolean isEligible(JSONObject rsp) {
        if (rsp != null) {
            boolean flagged = rsp.optInt(Base64DecryptUtils.decrypt(new byte[0], 172)) == 1;
            int type = rsp.optInt(HexDecryptUtils.decrypt(new byte[0], 230));
            if (flagged && isLandingType(type)) { // 标记为1且属于该类型时不符合
                return false;
            } else {
                return isSupportedType(type);
            }
        }
        return false;
    }

    public static boolean isApkType(JSONObject rsp) {
        if (rsp == null) {
            return false;
        }
        return rsp.optInt(HexDecryptUtils.decrypt(new byte[0], 35)) == 38;
    }

    /**
     * The argument must be non-null because it is dereferenced directly. The detail object is
     * filled whenever its nested object exists, whichever branch follows.
     */
    public static AdData parseAd(JSONObject ad) {
        AdData addata = new AdData();
        JSONObject mixde = ad.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 156));
        if (mixde != null) {
            JSONObject adDetailDe = mixde.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 159));
            if (adDetailDe != null) {
                AdDetail detail = parseAdDetail(adDetailDe);
                addata.setDetail(detail);
            }
        }

        // When both the apk test and the eligibility test would pass, this branch wins because it
        // is checked first.
        if (isApkType(ad) && mixde != null) {
            addata.setUrl(mixde.optString(Base64DecryptUtils.decrypt(new byte[0], 147)));
            // Missing values default to interaction type 5 and size 100000.
            addata.setInteractionType(mixde.optInt(HexDecryptUtils.decrypt(new byte[0], 8), 5));
            addata.setSize(mixde.optLong(Base64DecryptUtils.decrypt(new byte[0], 0), 100000));
            addata.setRating(mixde.optDouble(Base64DecryptUtils.decrypt(new byte[0], 117)));
            addata.setPackageName(mixde.optString(HexDecryptUtils.decrypt(new byte[0], 62)));
            addata.setName(mixde.optString(HexDecryptUtils.decrypt(new byte[0], 157)));
            addata.setDescription(mixde.optString(HexDecryptUtils.decrypt(new byte[0], 243)));
            addata.setVersionCode(mixde.optLong(HexDecryptUtils.decrypt(new byte[0], 70)));
            // Runs after the package name is set, because the install state is looked up by that
            // name.
            addata.setInstallState(ApkManager.getInstance().getInstallState(addata.getPackageName())); // 设置当前手机的安装状态
        } else if (isEligible(ad) && mixde != null) {
            // Without this nested object, only the detail (if any) ends up on the result.
            JSONObject mixeDe = mixde.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 142));
            if (mixeDe != null) {
                // The URL comes from the app object when it exists, otherwise from the enclosing
                // object.
                JSONObject appDe = mixeDe.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 129));
                if (appDe != null) {
                    addata.setUrl(appDe.optString(HexDecryptUtils.decrypt(new byte[0], 48)));
                } else {
                    addata.setUrl(mixeDe.optString(HexDecryptUtils.decrypt(new byte[0], 206)));
                }
                addata.setInteractionType(mixde.optInt(HexDecryptUtils.decrypt(new byte[0], 7)));
                addata.setRating(mixde.optDouble(Base64DecryptUtils.decrypt(new byte[0], 43)));
                addata.setPackageName(mixde.optString(Base64DecryptUtils.decrypt(new byte[0], 237)));
                addata.setDescription(mixde.optString(Base64DecryptUtils.decrypt(new byte[0], 15)));
                addata.setVersionCode(mixde.optLong(Base64DecryptUtils.decrypt(new byte[0], 222)));
                addata.setInstallState(ApkManager.getInstance().getInstallState(addata.getPackageName())); // 设置当前手机的安装状态
                JSONObject extensionDe =
                        mixeDe.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 123));
                // Size and name come from the deepest object when it exists; otherwise size falls
                // back to the outer object.
                if (extensionDe != null) {
                    JSONObject deeDe =
                            extensionDe.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 134));
                    if (deeDe != null) {
                        addata.setSize(deeDe.optLong(Base64DecryptUtils.decrypt(new byte[0], 109)));
                        addata.setName(deeDe.optString(Base64DecryptUtils.decrypt(new byte[0], 181)));
                    } else {
                        addata.setSize(mixde.optLong(Base64DecryptUtils.decrypt(new byte[0], 13)));
                    }
                } else {
                    addata.setSize(mixde.optLong(Base64DecryptUtils.decrypt(new byte[0], 27)));
                    addata.setName(mixde.optString(Base64DecryptUtils.decrypt(new byte[0], 96)));
                }
            }
        }

        return addata;
    }

    /**
     * Missing keys leave empty strings for text fields and 0 for the time.
     */
    public static AdDetail parseAdDetail(JSONObject dataJSON) {
        AdDetail detail = new AdDetail();
        detail.setName(dataJSON.optString(Base64DecryptUtils.decrypt(new byte[0], 193)));
        detail.setVersion(dataJSON.optString(HexDecryptUtils.decrypt(new byte[0], 74)));
        detail.setTime(dataJSON.optLong(HexDecryptUtils.decrypt(new byte[0], 217)));
        detail.setDeveloper(dataJSON.optString(HexDecryptUtils.decrypt(new byte[0], 25)));
        detail.setPermissionUrl(dataJSON.optString(HexDecryptUtils.decrypt(new byte[0], 193)));
        detail.setPrivacyUrl(dataJSON.optString(Base64DecryptUtils.decrypt(new byte[0], 100)));
        return detail;
    }

    /**
     * Picks the click URL with the same branching as parseAd. It returns null for null input,
     * unmatched types or missing nested objects, but optString gives an empty string when only the
     * final key is missing.
     */
    public static String getActionUrl(JSONObject json) {
        String url = null;
        if (json != null) {
            JSONObject mixed =
                    json.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 187));
            if (isApkType(json) && mixed != null) {
                url = mixed.optString(HexDecryptUtils.decrypt(new byte[0], 155));
            } else if (isEligible(json)) {
                if (mixed == null) {
                    return null;
                }
                JSONObject lpmixde =
                        mixed.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 32));
                if (lpmixde == null) {
                    return null;
                }

                JSONObject appde =
                        lpmixde.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 153));
                if (appde != null) {
                    url = appde.optString(Base64DecryptUtils.decrypt(new byte[0], 91));
                } else {
                    url = lpmixde.optString(Base64DecryptUtils.decrypt(new byte[0], 83));
                }
            }
        }
        return url;
    }
}
