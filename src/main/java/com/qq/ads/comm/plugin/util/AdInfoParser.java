/*
 * Helpers that read ad info and colors from JSON and from an SDK setting. resolveColor starts from
 * a default color and, when an item is given, scans a JSON array taken from the settings, or from
 * a fixed fallback string, for a color stored under the item's key. parseAdInfo builds an AdInfo
 * from one JSON object only when name and value are both present. hasValidInfo applies the same
 * name-and-value check to an item's attached info.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoParser {
    /**
     * Returns the default color when adItem is null or the config does not parse. A bad color
     * string throws inside the loop and stops the scan, so the color set by earlier entries is
     * kept.
     */
    public static int resolveColor(AdItem adItem) {
        int parseColor = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        if (adItem != null) {
            String config = SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 222));
            String message = HexDecryptUtils.decrypt(new byte[]{}, 236) + config;
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 77), message);
            // An empty setting falls back to a fixed string, which is parsed the same way as the
            // setting.
            if (TextUtils.isEmpty(config)) {
                config = HexDecryptUtils.decrypt(new byte[]{}, 227);
            }
            String key;
            // Items of ad type 25 use one fixed key instead of their own color key.
            if (adItem.getAdType() != 25) {
                key = adItem.getColorKey();
            } else {
                key = HexDecryptUtils.decrypt(new byte[]{}, 97);
            }
            try {
                // The last non-empty color found for the key wins
                JSONArray jSONArray = new JSONArray(config);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    // optString gives an empty string for a missing key, so that entry is skipped.
                    // getJSONObject throws when an element is not an object, which ends the scan.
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
     * Returns null unless name and value are both non-empty. options stays unset when the array is
     * missing or empty, and it is never an empty array.
     */
    public static AdInfo parseAdInfo(JSONObject jSONObject) {
        AdInfo info = new AdInfo();
        info.name = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        info.value = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.value)) {
            JSONArray optJSONArray = jSONObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 199));
            if (optJSONArray != null && optJSONArray.length() > 0) {
                info.options = new String[optJSONArray.length()];
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    info.options[i] = optJSONArray.optString(i);
                }
            }
            info.description = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            info.detail = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 65));
            String optString = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            info.type = optString;
            // When no type is given, it is derived from AdResponseParser.isEligible on the same
            // object, which chooses between two fixed strings.
            if (TextUtils.isEmpty(optString)) {
                info.type = AdResponseParser.isEligible(jSONObject) ? Base64DecryptUtils.decrypt(new byte[]{}, 23) : Base64DecryptUtils.decrypt(new byte[]{}, 95);
            }
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 124) + info.toString());
            return info;
        }
        return null;
    }

    /**
     * True only for a non-null item whose info has a non-empty name and value, the same rule
     * parseAdInfo applies before returning an object.
     */
    public static boolean hasValidInfo(AdItem adItem) {
        return (adItem == null || adItem.getAdInfo() == null || TextUtils.isEmpty(adItem.getAdInfo().name) || TextUtils.isEmpty(adItem.getAdInfo().value)) ? false : true;
    }
}
