/*
 * Builds a queue of type codes for an ad position and keeps related per-position values in
 * SharedPreferences. A config value above 10000 is not used directly: it is passed as a string,
 * together with the ad's strategy key, to StrategyResolver, and the resolved int is used instead.
 * Values of 10000 or less are used as they are. buildAdTypeQueue combines getStoredCount,
 * hasExtraData and isSpecialAd into a Deque that always holds 10 and may have a 2 or 3 in front of
 * it. saveAdCount writes a value under a key from buildPrefKey, which readFlag reads back, and the
 * static lastAdPosition carries the previous resolved value from one call to the next.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.core.record.RecordRegistry;
import com.qq.e.comm.plugin.core.record.TypeRecord;
import com.qq.e.comm.plugin.kind.AdKindChecker;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.parse.ExtraDataParser;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.strategy.StrategyResolver;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPriorityHelper {
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 218);
    /**
     * Holds the last positive resolved value seen by buildAdTypeQueue. Integer.MIN_VALUE means
     * none has been seen yet, so the first call reports no comparison. Being static, it is shared
     * by every caller in the process.
     */
    public static int lastAdPosition = Integer.MIN_VALUE;

    /**
     * Chooses the config key by ad kind, checking the primary kind first. An ad of neither kind
     * gives 0 without reading the config, and a missing per-position value defaults to 1.
     */
    public static int getStoredCount(AdData adData) {
        String key;
        if (AdKindChecker.isPrimaryKind(adData)) {
            key = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        } else if (!AdKindChecker.isSecondaryKind(adData)) {
            return 0;
        } else {
            key = Base64DecryptUtils.decrypt(new byte[]{},6);
        }
        return PluginContext.getInstance().getConfig().getPositionInt(key, adData.getPosId(), 1);
    }

    /**
     * The format string receives the config key first and the position id second.
     */
    public static String buildPrefKey(String configKey, String posId) {
        Object[] formatArgs = {configKey, posId};
        return String.format(Base64DecryptUtils.decrypt(new byte[]{},91), formatArgs);
    }

    public static void saveAdCount(String configKey, String posId, AdData adData) {
        // Both ids are required; if either is missing, the call is logged and nothing is written.
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(configKey)) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{},249));
            sb.append(posId);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{},76));
            sb.append(configKey);
            Logger2.logMessage(tag, sb.toString());
            return;
        }
        int configValue = PluginContext.getInstance().getConfig().getPositionInt(configKey, posId, 0);
        int storedValue;
        // Example: 10002 is passed as the string "10002", and the resolved int is stored, with 0
        // as the default. A value of 10000 or less is stored as it is.
        if (configValue > 10000) {
            storedValue = StrategyResolver.getInstance().resolveInt(adData.getStrategyKey(), String.valueOf(configValue), 0);
        } else {
            storedValue = configValue;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        PluginContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},212),
                0).edit().putInt(buildPrefKey(configKey, posId), storedValue).apply();
    }

    public static boolean hasExtraData(AdData adData) {
        boolean result = true;
        boolean hasJson = !TextUtils.isEmpty(adData.getExtraJson());
        if (hasJson) {
            hasJson = hasNonEmptyJson(adData);
        }
        String key = AdKindChecker.isPrimaryKind(adData) ? Base64DecryptUtils.decrypt(new byte[]{},79) : Base64DecryptUtils.decrypt(new byte[]{},199);
        // A missing per-position switch defaults to 1, which counts as on; any value other than 1
        // counts as off.
        int enabled =
                PluginContext.getInstance().getConfig().getPositionInt(key, adData.getPosId(), 1) != 1 ? 0 : 1;
        // the extra JSON must hold data, the position's switch be on and the device not low-end
        if (!hasJson || enabled == 0 || DeviceInfo.isLowEndDevice()) {
            result = false;
        }
        return result;
    }

    /**
     * Needs two levels of nesting. The parsed extra JSON must hold a string field that itself
     * parses as JSON, and a named string field inside that must parse to a non-empty object. Any
     * JSONException returns false, including an absent inner field, whose empty string fails to
     * parse.
     */
    public static boolean hasNonEmptyJson(AdData adData) {
        String extraJson = adData.getExtraJson();
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                String optString = ExtraDataParser.getInstance().parse(new JSONObject(extraJson)).optString(Base64DecryptUtils.decrypt(new byte[]{},122));
                if (!TextUtils.isEmpty(optString) && new JSONObject(new JSONObject(optString).optString(
                        HexDecryptUtils.decrypt(new byte[]{},57))).length() > 0) {
                    return true;
                }
            } catch (JSONException ignored) {
            }
        }
        return false;
    }

    /**
     * True exactly when getStoredCount exceeds 10000, the same threshold that sends a value
     * through StrategyResolver.
     */
    public static boolean isHighPriority(AdData adData) {
        return getStoredCount(adData) > 10000;
    }

    public static boolean isSpecialAd(AdData adData) {
        return ValidatorChain.validate(adData);
    }

    /**
     * Returns a deque built with push: 10 goes in first and ends at the tail, and an optional 2 or
     * 3 pushed later becomes the head. For example, a stored count of 3 with both checks true
     * gives [3, 10], and both checks false gives [10].
     */
    public static Deque<Integer> buildAdTypeQueue(AdData adData) {
        int resolvedType;
        int adType;
        boolean isSpecialAd = isSpecialAd(adData);
        boolean hasExtraData = hasExtraData(adData);
        int storedCount = getStoredCount(adData);
        // This block only logs and reports and does not change the queue. flags starts at 1, adds
        // 2 with extra data and adds 4 for a special ad, so both true gives 7.
        if (storedCount > 10000) {
            int resolved = StrategyResolver.getInstance().resolveInt(adData.getStrategyKey(), String.valueOf(storedCount), 0);
            if (resolved > 0) {
                int flags = hasExtraData ? 3 : 1;
                if (isSpecialAd) {
                    flags |= 4;
                }
                String tag = logTag;
                Object[] formatArgs = {resolved, flags};
                Logger2.logFormat(tag, HexDecryptUtils.decrypt(new byte[]{}, 87), formatArgs);
                AdRequestInfo requestInfo = AdRequestInfo.from(adData);
                Integer valueOf = resolved;
                ReportManager.reportEventWithValues(9411106, requestInfo, valueOf,
                        Integer.valueOf(flags), null);
                // Event 9411104 reports 0 when the resolved value equals the one from the previous
                // call and 1 when it changed; it is skipped on the first call.
                if (lastAdPosition != Integer.MIN_VALUE) {
                    ReportManager.reportEventWithValue(9411104, AdRequestInfo.from(adData),
                            Integer.valueOf(lastAdPosition == resolved ? 0 : 1));
                }
                lastAdPosition = resolved;
            }
        }
        Deque<Integer> linkedList = new LinkedList<>();
        linkedList.push(10);
        // When both checks are true, the count picks the type: 3 gives 3, 2 gives 2, and anything
        // else leaves only 10. A count above 10000 is resolved again, and a positive result is
        // also set on the ad and stored in its TypeRecord as count*100+resolved; for example,
        // 10001 and 3 give 1000103.
        if (isSpecialAd && hasExtraData) {
            if (storedCount > 10000) {
                int resolved = StrategyResolver.getInstance().resolveInt(adData.getStrategyKey(), String.valueOf(storedCount), 0);
                if (resolved > 0) {
                    adData.setResolvedType(resolved);
                    RecordRegistry.get(adData.getRecordKey(), TypeRecord.class).update((storedCount * 100) + resolved);
                }
                resolvedType = resolved;
            } else {
                resolvedType = storedCount;
            }
            if (resolvedType != 3) {
                if (resolvedType != 2) {
                    return linkedList;
                }
                adType = 2;
            } else {
                adType = 3;
            }
        } else if (!isSpecialAd(adData)) {
            boolean hasExtraData2 = hasExtraData(adData);
            if (!hasExtraData2) {
                return linkedList;
            }
            adType = 2;
        } else {
            adType = 3;
        }
        linkedList.push(adType);
        return linkedList;
    }

    /**
     * Returns true only when the effective value is 1. A config value above 10000 makes it read
     * SharedPreferences under the buildPrefKey key, defaulting to 0. Smaller values come straight
     * from config, so a missing config value gives false.
     */
    public static boolean readFlag(String configKey, String posId) {
        int storedValue;
        if (TextUtils.isEmpty(configKey) || TextUtils.isEmpty(posId)) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{},236));
            sb.append(configKey);
            sb.append(HexDecryptUtils.decrypt(new byte[]{},83));
            sb.append(posId);
            Logger2.logMessage(tag, sb.toString());
            return false;
        }
        int configValue = PluginContext.getInstance().getConfig().getPositionInt(configKey, posId, 0);
        if (configValue > 10000) {
            storedValue = PluginContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},196),
                    0).getInt(buildPrefKey(configKey, posId), 0);
        } else {
            storedValue = configValue;
        }
        return storedValue == 1;
    }
}
