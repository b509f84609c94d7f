/*
 * Resolves display data for ads. getColor picks a color for an AdData from a JSON array of color
 * entries read from the SdkContext config. parseInfo builds an AdInfo from a JSONObject and
 * rejects it when title or id is empty. hasInfo applies that same title-and-id rule to the AdInfo
 * already attached to an AdData. Config and JSON keys come from the decrypt helpers at each call,
 * and both config and parse results are logged through Logger2.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoUtil {

    /**
     * Starts from a fixed default color and returns it unchanged for a null adData or for a config
     * that has no matching entry.
     */
    public static int getColor(AdData adData) {
        int parseColor = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 70));
        if (adData != null) {
            String colorConfig = SdkContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 211));
            String message = HexDecryptUtils.decrypt(new byte[]{}, 130) + colorConfig;
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 182), message);
            if (TextUtils.isEmpty(colorConfig)) {
                colorConfig = Base64DecryptUtils.decrypt(new byte[]{}, 26);
            }
            // Ad type 25 looks up a fixed key instead of the ad's own color key.
            String key = adData.getAdType() != 25 ? adData.getColorKey() : Base64DecryptUtils.decrypt(new byte[]{}, 228);
            try {
                JSONArray jSONArray = new JSONArray(colorConfig);
                int length = jSONArray.length();
                // Every element is scanned and each non-empty match overwrites the last, so the
                // last match wins: for [{k:"#FF0000"},{k:""},{k:"#00FF00"}] the result is #00FF00.
                // A JSON error or an unparseable color string is caught below, and the color found
                // so far is kept.
                for (int i = 0; i < length; i++) {
                    String optString = jSONArray.getJSONObject(i).optString(key);
                    if (!TextUtils.isEmpty(optString)) {
                        parseColor = Color.parseColor(optString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parseColor;
    }

    /**
     * Returns null when title or id is empty, so callers must handle null.
     */
    public static AdInfo parseInfo(JSONObject object) {
        AdInfo info = new AdInfo();
        info.title = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 125));
        info.id = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 206));
        if (TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.id)) {
            return null;
        }
        // When the array is absent or empty, items is left untouched.
        JSONArray optJSONArray = object.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 240));
        if (optJSONArray != null && optJSONArray.length() > 0) {
            info.items = new String[optJSONArray.length()];
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                info.items[i] = optJSONArray.optString(i);
            }
        }
        info.description = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        info.extra = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 174));
        info.type = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        // An explicit type always wins; otherwise the type is chosen by whether AdInfoParser
        // classifies the object as video.
        if (TextUtils.isEmpty(info.type)) {
            if (AdInfoParser.isVideoType(object)) {
                info.type = Base64DecryptUtils.decrypt(new byte[]{}, 101);
            } else {
                info.type = Base64DecryptUtils.decrypt(new byte[]{}, 209);
            }
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 120) + info.toString();
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 125), message);
        return info;
    }

    /**
     * True only when adData, its AdInfo, title and id are all present and non-empty.
     */
    public static boolean hasInfo(AdData adData) {
        return (adData == null || adData.getAdInfo() == null || TextUtils.isEmpty(adData.getAdInfo().title) || TextUtils.isEmpty(adData.getAdInfo().id)) ? false : true;
    }
}
