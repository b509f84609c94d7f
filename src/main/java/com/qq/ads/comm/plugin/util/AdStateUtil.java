/*
 * Decides which request types an ad may use and tracks a platform ID taken from config per ad
 * position. resolvePlatformId reads that ID with a key chosen by ad type. Values above 10000 act
 * as codes that ConfigCenter maps, per app ID, to a real ID. buildReportChain combines the offline
 * check (AdValidator), the unified check (ext JSON, switch, device) and that ID into a stack of
 * request types, and reports the mapped ID on the way. cachePlatformId writes a mapped value to
 * SharedPreferences under a key from buildPrefKey, and isPrefFlagSet reads a preference stored
 * under the same kind of key. lastReportedPlatformId is static state carried across calls.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.checker.AdTypeChecker;
import com.qq.e.comm.plugin.config.ConfigCenter;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.parser.JsonParserHolder;
import com.qq.e.comm.plugin.report.EventCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.sdk.store.ComponentStore;
import com.qq.e.comm.plugin.sdk.store.PlatformRecord;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStateUtil {

    public static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 68);
    
    /**
     * Last mapped platform ID reported by buildReportChain. Integer.MIN_VALUE means nothing has
     * been reported yet in this process.
     */
    public static int lastReportedPlatformId = Integer.MIN_VALUE;

    /**
     * 解析广告对应的平台 ID。
     * 按广告类型选择开关字段读取配置，
     * 其他类型返回 0。
     */
    public static int resolvePlatformId(AdItem adItem) {
        String prefKey;
        // The fullscreen check runs first, so an ad that matches both types uses the fullscreen
        // key.
        if (AdTypeChecker.isFullscreenType(adItem)) {
            prefKey = Base64DecryptUtils.decrypt(new byte[]{}, 240);
        } else if (AdTypeChecker.isInterstitialType(adItem)) {
            prefKey = Base64DecryptUtils.decrypt(new byte[]{}, 137);
        } else {
            // Other types get 0, which never exceeds 10000 and never equals 2 or 3 in
            // buildReportChain.
            return 0;
        }
        // The config value defaults to 1 when unset for this position.
        return SdkContext.getInstance().getConfig().getInt(prefKey, adItem.getPosId(), 1);
    }

    /**
     * 构建 SharedPreferences 存储键。
     */
    public static String buildPrefKey(String str, String str2) {
        // The two parts go into a fixed format string, so the same pair always yields the same
        // key.
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 164), str, str2);
    }

    /**
     * 根据开关值缓存平台 ID。
     *
     * @param switchKey    开关字段名
     * @param switchVal    开关字段对应的值
     * @param adItemForPlatformId 用于映射平台 ID 的 AdItem
     */
    public static void cachePlatformId(String switchKey, String switchVal, AdItem adItemForPlatformId) {
        // If either part is empty, only a warning is logged and any previously stored value stays
        // untouched.
        if (TextUtils.isEmpty(switchVal) || TextUtils.isEmpty(switchKey)) {
            LogUtil.warn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 236) + switchVal + Base64DecryptUtils.decrypt(new byte[]{}, 252) + switchKey);
            return;
        }
        int platformId = SdkContext.getInstance().getConfig().getInt(switchKey, switchVal, 0);
        // Example: a config value of 10005 is replaced by the ConfigCenter entry for this app
        // under key "10005", which defaults to 0. Values of 10000 or less are stored as they are.
        if (platformId > 10000) {
            platformId = ConfigCenter.getInstance().getInt(adItemForPlatformId.getAppId(), String.valueOf(platformId), 0);
        }
        SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 7), 0);
        // apply() commits to disk asynchronously.
        sp.edit().putInt(buildPrefKey(switchKey, switchVal), platformId).apply();
    }

    /**
     * 构建请求类型栈。
     * <p>
     * 栈底固定为 10，再按广告的支持情况和平台 ID 压入 3 或 2。
     *
     * @param adItem 广告数据对象
     * @return 请求类型栈
     */
    public static Deque<Integer> buildReportChain(AdItem adItem) {
        boolean offlineSupported = isOfflineSupported(adItem);
        boolean onlineSupported = isUnifiedSupported(adItem);

        int platformId = resolvePlatformId(adItem);

        // 大于 10000 的平台 ID 需经 ConfigCenter 映射
        if (platformId > 10000) {
            int mappedPlatformId =
                    ConfigCenter.getInstance().getInt(adItem.getAppId(), String.valueOf(platformId), 0);
            if (mappedPlatformId > 0) {
                int newFeature;
                // Feature bits: 1, or 3 when unified is supported, plus 4 for offline. Both
                // supported gives 7, offline only gives 5, neither gives 1.
                if (onlineSupported) {
                    newFeature = 3;
                } else {
                    newFeature = 1;
                }
                if (offlineSupported) {
                    newFeature |= 4;
                }
                LogUtil.log(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 221), new Object[]{mappedPlatformId, newFeature});
                ReportManager.report(9411106, EventCallback.from(adItem), mappedPlatformId, newFeature, null);
                // Skipped for the first mapping in the process. Afterwards it reports 0 if the
                // mapped ID matches the previous one and 1 if it changed.
                if (lastReportedPlatformId != Integer.MIN_VALUE) {
                    int platformIdChanged;
                    if (lastReportedPlatformId == mappedPlatformId) {
                        platformIdChanged = 0;
                    } else {
                        platformIdChanged = 1;
                    }
                    ReportManager.report(9411104, EventCallback.from(adItem), platformIdChanged);
                }
                // Updated only when the mapping is positive, so a 0 mapping keeps the earlier
                // value.
                lastReportedPlatformId = mappedPlatformId;
            }
        }

        Deque<Integer> destTypeStack = new LinkedList<>();
        // push adds at the head, so 10 ends up at the bottom and any value pushed later is on top.
        destTypeStack.push(10);

        // Reached when at most one check passed. Offline only gives [3, 10], unified only gives
        // [2, 10], and neither gives [10].
        if (!offlineSupported || !onlineSupported) {
            if (!isOfflineSupported(adItem)) {
                if (!isUnifiedSupported(adItem)) {
                    return destTypeStack;
                }
                destTypeStack.push(2);
                return destTypeStack;
            }
            destTypeStack.push(3);
            return destTypeStack;
        }

        // With both supported, the ID is mapped again. A positive result is stored on the ad and
        // in its PlatformRecord as platformId*100+mapped; for example 10005 mapped to 3 gives
        // 1000503.
        if (platformId > 10000) {
            int mappedPlatformId = ConfigCenter.getInstance().getInt(
                    adItem.getAppId(), String.valueOf(platformId), 0);
            if (mappedPlatformId > 0) {
                adItem.setPlatformId(mappedPlatformId);
                ComponentStore.get(adItem.getTraceId(), PlatformRecord.class)
                        .setMappedCode(platformId * 100 + mappedPlatformId);
            }
            // The mapped value replaces the ID even when it is 0, so an unmapped code leaves the
            // stack as [10].
            platformId = mappedPlatformId;
        }
        // Only IDs 3 and 2 add a type. Any other ID leaves only the base 10.
        if (platformId == 3) {
            destTypeStack.push(3);
        } else {
            if (platformId == 2) {
                destTypeStack.push(2);
            }
        }
        return destTypeStack;
    }

    /**
     * 判断开关对应的值是否为 1（平台 ID 大于 10000 时读取缓存值）。
     */
    public static boolean isPrefFlagSet(String switchKey, String switchVal) {
        // Empty inputs log a warning and return false.
        if (TextUtils.isEmpty(switchKey) ||
                TextUtils.isEmpty(switchVal)) {
            LogUtil.warn(LOG_TAG,
                    Base64DecryptUtils.decrypt(new byte[]{}, 61) +
                            switchKey +
                            Base64DecryptUtils.decrypt(new byte[]{}, 71) +
                            switchVal);
        } else {
            int platformId = SdkContext.getInstance().getConfig().getInt(switchKey, switchVal, 0);
            // Above 10000, the preference stored under buildPrefKey (default 0) replaces the
            // config value. Only an exact 1 counts as set.
            if (platformId > 10000) {
                SharedPreferences sp = SdkContext.getInstance().getContext()
                        .getSharedPreferences(
                                Base64DecryptUtils.decrypt(new byte[]{}, 83),
                                0);
                platformId = sp.getInt(buildPrefKey(switchKey, switchVal), 0);
            }
            return platformId == 1;
        }
        return false;
    }

    /**
     * 判断广告的平台 ID 是否大于 10000。
     */
    public static boolean isPlatformAd(AdItem adItem) {
        // True only for an unmapped code taken straight from config. Unknown ad types resolve to 0
        // and give false.
        return resolvePlatformId(adItem) > 10000;
    }

    /**
     * 判断广告是否支持离线逻辑。
     * <p>
     * 委托给 {@link AdValidator#validateAll(AdItem)}。
     *
     * @param adItem 待检测的广告对象
     * @return true 表示支持
     */
    public static boolean isOfflineSupported(AdItem adItem) {
        return AdValidator.validateAll(adItem);
    }

    /**
     * 判断广告是否支持在线逻辑。
     * <p>
     * extra 中嵌套的 JSON 须非空（{@link #hasNonEmptyJsonExtra(AdItem)}），
     * 且开关开启、设备检查通过。
     *
     * @param adItem 待检测的广告对象
     * @return true 表示支持
     */
    public static boolean isUnifiedSupported(AdItem adItem) {
        String ext = adItem.getExt();
        boolean hasExt = !TextUtils.isEmpty(ext);
        boolean isSupported;

        // hasExt ends up true only when ext is non-empty and its nested JSON has at least one key.
        if (hasExt) {
            // 有 extra 数据时检查其中嵌套的 JSON
            hasExt = hasNonEmptyJsonExtra(adItem);
        }
        // 读取开关值
        String key;
        // Non-fullscreen ads, interstitial or not, share the second key.
        if (AdTypeChecker.isFullscreenType(adItem)) {
            key = Base64DecryptUtils.decrypt(new byte[]{}, 60);
        } else {
            key = Base64DecryptUtils.decrypt(new byte[]{}, 122);
        }
        // An unset switch defaults to 1 and counts as enabled.
        boolean switchEnabled =
                SdkContext.getInstance().getConfig().getInt(key, adItem.getPosId(), 1)
                        == 1;

        // 设备检查
        isSupported = hasExt && switchEnabled && !DeviceInfo.checkDeviceCompatibility();
        return isSupported;
    }

    /**
     * Parses ext as JSON, decodes it through JsonParserHolder, then reads and parses two nested
     * string fields in turn. It is true only when the innermost object has at least one key.
     */
    public static boolean hasNonEmptyJsonExtra(AdItem adItem) {
        String extra = adItem.getExt();
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject priceObj = new JSONObject(extra);
            JSONObject adDataObj = JsonParserHolder.getInstance()
                    .decode(priceObj);
            String resultObjStr = adDataObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 132));
            if (!TextUtils.isEmpty(resultObjStr)) {
                JSONObject resultObj = new JSONObject(resultObjStr);
                String extInfo = resultObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 228));
                // An empty or missing field makes new JSONObject throw, which lands in the catch
                // and gives false.
                return new JSONObject(extInfo).length() > 0;
            }
        } catch (JSONException ignored) {
        }
        return false;
    }
}
