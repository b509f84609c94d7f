/*
 * Adds ad-related query parameters to URLs and checks whether an SDK code appears in a per-plugin
 * ID list from the SDK config. appendAdParams edits only URLs for ads of type 1 or 4, and it picks
 * an action value from whether the ad is a video and its orientation.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;

import java.util.HashSet;
import java.util.Set;

public class UrlParamUtils {

  public static final String TAG = HexDecryptUtils.decrypt(
  		new byte[] {}, 2);

  public static String appendAdParams(String url, AdData adData) {
    // Empty URLs, null ad data and other ad types come back unchanged.
    if (!TextUtils.isEmpty(url) && adData != null
        && (adData.getType() == 1 || adData.getType() == 4)) {
      String action = HexDecryptUtils.decrypt(
      		new byte[] {}, 130);
      if (adData.isVideo()) {
        // Only width strictly greater than height counts as landscape, so a square video takes the
        // else branch.
        if (adData.getVideoWidth() > adData.getVideoHeight()) {
          action = HexDecryptUtils.decrypt(
          		new byte[] {}, 73);
        } else {
          action = Base64DecryptUtils.decrypt(new byte[] {},
              77);
        }
      }
      url = StringUtils.setUrlParam(url, Base64DecryptUtils.decrypt(new byte[] {}, 194), action);
      // getExtInfo() must be non-null here, or this line throws NullPointerException.
      url = StringUtils.setUrlParam(url, Base64DecryptUtils.decrypt(new byte[] {}, 138), String.valueOf(adData.getExtInfo().value));
    }
    return url;
  }

  public static String appendParam(String url, String key) {
    return StringUtils.appendUrlParam(url,
        Base64DecryptUtils.decrypt(new byte[] {}, 170), key);
  }

  /**
   * 判断 sdkCode 是否在为 pluginId 配置的 id 列表中
   */
  public static boolean isIdEnabled(String pluginId, int sdkCode) {
    String idStr = SdkContext.getInstance().getConfig()
        .getString( HexDecryptUtils.decrypt(new byte[] {},
            254), pluginId, HexDecryptUtils.decrypt(new byte[] {}, 196));
    String[] sdkIds = idStr.split(HexDecryptUtils.decrypt(new byte[] {111}, 67));
    Set<Integer> sdkIdSet = new HashSet<Integer>();
    try {
      // The first entry that fails to parse ends the loop, but the IDs already added are kept.
      // With entries 5, x and 7, the set holds only 5, so sdkCode 7 returns false.
      for (String sdkId : sdkIds) {
        sdkIdSet.add(Integer.parseInt(sdkId));
      }
    } catch (Exception e) {
      Logger2.log(TAG, e.getMessage());
    }
    return sdkIdSet.contains(sdkCode);
  }

}
