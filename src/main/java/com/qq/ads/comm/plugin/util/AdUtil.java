/*
 * Static helpers that an ad SDK uses to sort ads by integer type codes, work out whether an ad's
 * install-related action matches the app's install state on the device, unpack a server response
 * into one placement's ad array with a pair of error codes, filter ad arrays and report the ads it
 * drops, and compute expiry deadlines on the SystemClock.elapsedRealtime base. The package name
 * used for install checks is resolved the same way in getApkInstallAction and filterAds: from the
 * action URL for eligible ads, from a fixed name for type 25, otherwise from an extension object.
 * The only shared state is permissionFlag, which hasRequiredPermission fills in lazily and
 * reportTargetSdkIssue reads.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;
import com.qq.e.comm.plugin.config.ConfigCenter;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdFilterRecorder;
import com.qq.e.comm.plugin.model.AdType;
import com.qq.e.comm.plugin.model.ReportCallback;
import com.qq.e.comm.plugin.report.EventCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.stat.LoadFailureReporter;
import com.qq.e.comm.plugin.stat.StatHelper;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {
    /**
     * Cached result of the permission scan in hasRequiredPermission; null means not yet computed.
     * Once set, nothing in this class clears it, so every later call reuses the first answer
     * whatever context it is given.
     */
    public static volatile Boolean permissionFlag;

    public static int getVersion() {
        return 1;
    }

    /**
     * Any positive start time strictly earlier than now counts as timed out and is logged. A start
     * of 0 or less, or one not before now, returns false without logging.
     */
    public static boolean isTimeOut(long startTime) {
        long now = SystemClock.elapsedRealtime();
        if (now > startTime && startTime > 0L) {
            // Arguments are now, start, then whole hours, remaining minutes and remaining seconds
            // of the gap; for a gap of 3,725,000 ms that gives 1, 2 and 5.
            String message = String.format(HexDecryptUtils.decrypt(new byte[]{}, 110), now, startTime, (now - startTime) / 3600000L, (now - startTime) / 60000L % 60L, (now - startTime) / 1000L % 60L);
            GDTLogger.e(message);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTypeThree(int type) {
        return type == 3;
    }

    public static boolean isTypeFortySix(int type) {
        return type == 46;
    }

    @Deprecated
    public static boolean isTypeThreeJson(JSONObject ad) {
        // optInt yields 0 for a missing or non-numeric field, so such an ad is never type 3.
        return ad != null && isTypeThree(ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 102)));
    }

    @Deprecated
    public static boolean isTypeFortySixJson(JSONObject ad) {
        return ad != null && isTypeFortySix(ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 137)));
    }

    /**
     * True only when the item's action type equals 3; a null item is false.
     */
    public static boolean isThirtyAd(AdItem adItem) {
        return adItem != null && isTypeThree(adItem.getActionType());
    }

    /**
     * Compares the product type, not the action type, against 46.
     */
    public static boolean isFortySixAd(AdItem adItem) {
        return adItem != null && isTypeFortySix(adItem.getProductType());
    }

    public static boolean isSpecialAd(AdItem adItem) {
        return adItem != null && (isFortySixAd(adItem) || isThirtyAd(adItem));
    }

    public static boolean isTypeThirty(JSONObject ad) {
        return ad != null && ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 34)) == 30;
    }

    @Deprecated
    public static boolean isSpecialJson(JSONObject ad) {
        return isTypeFortySixJson(ad) || isTypeThreeJson(ad);
    }

    public static boolean isTypeTwentyFive(JSONObject ad) {
        return ad != null && ad.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 198)) == 25;
    }

    public static boolean isTypeThousand(JSONObject ad) {
        return ad != null && ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 146)) == 1000;
    }

    public static boolean isAppInstalled(Context context, AdItem adItem) {
        // Needs a non-null adItem, and a non-null app info whenever isAppAd is true. Only install
        // status 1 counts as installed.
        return (adItem.isAppAd() && ApkStatusManager.getInstance().getInstallStatus(context, adItem.getAppInfo().getPackageName()) == 1) ? true : false;
    }

    /**
     * Returns 0 for no action, 2 when the target app is installed and the ad's install field is 1,
     * and 1 when it is absent and the field is 2. The ad must be non-null because its extension
     * object is read unconditionally.
     */
    public static int getApkInstallAction(Context context, JSONObject ad) {
        int action = 0;
        boolean eligible = AdResponseParser.isEligible(ad);
        boolean typeTwentyFive = isTypeTwentyFive(ad);
        boolean typeThousand = isTypeThousand(ad);
        JSONObject extInfo = ad.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 134));
        String packageName = null;
        if (extInfo != null) {
            packageName = extInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 220));
        }

        // A type-1000 ad takes part only when its extension object carries a non-empty package
        // name; without one the result stays 0.
        boolean hasExtPackage = typeThousand && !TextUtils.isEmpty(packageName);
        if (eligible || typeTwentyFive || hasExtPackage) {
            // Precedence is eligibility, then type 25, then the extension package. So an eligible
            // ad uses its action URL even when it also has an extension package.
            if (eligible) {
                packageName = AdResponseParser.getActionUrl(ad);
            } else if (typeTwentyFive) {
                packageName = Base64DecryptUtils.decrypt(new byte[]{}, 19);
            }

            boolean installed = AppInfoHelper.isInstalled(context, packageName);
            int installAction = ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 226));
            // For example, installed with field 2, or not installed with field 1, matches neither
            // branch and leaves the action at 0.
            if (installed && installAction == 1) {
                action = 2;
            } else if (!installed && installAction == 2) {
                action = 1;
            }
        }

        return action;
    }

    public static void cacheAppInfo(JSONObject ad, Context context) throws JSONException {
        // The value is stored only when all of these hold: a non-null ad with a non-empty gating
        // field, a non-null context, and an SDK setting equal to 1. Otherwise the call does
        // nothing.
        if (ad != null && !TextUtils.isEmpty(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 241))) && context != null && SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 14), 0) == 1) {
            String value = ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 136));
            SharedPrefsUtil.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 53), value);
        }

    }

    public static String getCachedValue(Context context) {
        boolean enabled = context != null && SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 38), 0) == 1;
        // Null means the feature is off or the context is null. An empty string means the feature
        // is on but nothing has been stored.
        return !enabled ? null : SharedPrefsUtil.getString2(Base64DecryptUtils.decrypt(new byte[]{}, 158), "");
    }

    /**
     * Result is (ads, (code, stage)). Success gives (array, (2000, 2000)). Each failure is
     * reported once to LoadFailureReporter and returns a null array with stage 2001 to 2005 for
     * the step that failed. The response must be non-null.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdArray(JSONObject response, String posId, EventCallback event, boolean preload) {
        Integer errorCode = 5004;
        // A missing return field reads as 0 and therefore as success. A non-zero value is reported
        // as-is, but 5004 is what is returned.
        int ret = response.optInt(HexDecryptUtils.decrypt(new byte[]{}, 186));
        if (ret != 0) {
            LoadFailureReporter.report(event, ret, preload);
            return new Pair(null, new Pair(errorCode, 2001));
        } else {
            JSONObject data = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 206));
            if (data == null) {
                LoadFailureReporter.report(event, errorCode, preload);
                return new Pair(null, new Pair(errorCode, 2002));
            } else {
                JSONObject placement = data.optJSONObject(posId);
                if (placement == null) {
                    LoadFailureReporter.report(event, errorCode, preload);
                    return new Pair(null, new Pair(errorCode, 2003));
                } else {
                    int placementRet = placement.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                    if (placementRet != 0) {
                        LoadFailureReporter.report(event, placementRet, preload);
                        // Unlike the other failures, the placement's own non-zero code is returned
                        // rather than 5004.
                        return new Pair(null, new Pair(placementRet, 2004));
                    } else {
                        JSONArray ads = placement.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 206));
                        if (ads != null && ads.length() > 0) {
                            return new Pair(ads, new Pair(2000, 2000));
                        } else {
                            // An empty or missing list is reported as 5025 but returned as 5004
                            // with stage 2005.
                            LoadFailureReporter.report(event, 5025, preload);
                            return new Pair(null, new Pair(errorCode, 2005));
                        }
                    }
                }
            }
        }
    }

    public static void reportTargetSdkIssue(Context context) {
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Fires only when both the device and the app's target SDK are at API 30 or above and
            // the permission is absent. Nothing here limits repeat calls, so each call can log and
            // report again.
            if (Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= 30 && !hasRequiredPermission(context)) {
                Object[] noArgs = new Object[0];
                ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 140), noArgs);
                ReportManager.reportCode(1130005, null);
            }

        }
    }

    /**
     * Double-checked locking on the class ensures the package scan runs at most once across
     * threads; a null context returns false and caches nothing.
     */
    public static boolean hasRequiredPermission(Context context) {
        if (context != null) {
            if (permissionFlag == null) {
                synchronized(AdUtil.class) {
                    if (permissionFlag == null) {
                        // Set to false before the scan, so a NameNotFoundException or a null
                        // permission array leaves a cached false.
                        permissionFlag = false;
                        String packageName = context.getPackageName();

                        try {
                            // 4096 == PackageManager.GET_PERMISSIONS
                            String[] requestedPermissions = context.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
                            if (requestedPermissions != null) {
                                int length = requestedPermissions.length;

                                for(int i = 0; i < length; ++i) {
                                    String permission = Base64DecryptUtils.decrypt(new byte[]{}, 61);
                                    // The scan stops at the first requested permission equal to
                                    // the target name.
                                    if (permission.equals(requestedPermissions[i])) {
                                        permissionFlag = true;
                                        break;
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                }
            }

            return permissionFlag;
        } else {
            return false;
        }
    }

    public static List<JSONObject> filterAds(JSONArray ads, ReportCallback callback, String source) {
        // Passing null flags means no per-index filtered state is written.
        return filterAds(ads, callback, source, (boolean[])null);
    }

    /**
     * Returns the ads to keep, in input order. An ad is dropped when its install field contradicts
     * the target app's install state. Each drop is recorded and reported, and if every ad is
     * dropped a summary is sent. When filteredFlags is given, it must match the array length, and
     * its entry i is set for input index i, not result index. The callback must be non-null for
     * any non-null, length-matched input.
     */
    public static List<JSONObject> filterAds(JSONArray ads, ReportCallback callback, String source, boolean[] filteredFlags) {
        ArrayList result = new ArrayList();
        JSONArray reportArray = new JSONArray();
        // A null array yields an empty list and logs a size of 0.
        if (ads == null) {
            ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 211) + result.size(), new Object[0]);
            return result;
        } else if (filteredFlags != null && ads.length() != filteredFlags.length) {
            ErrorLogger.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 15));
            return result;
        } else {
            Object[] noArgs = new Object[0];
            ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 252) + ads.length(), noArgs);
            AdFilterRecorder recorder = new AdFilterRecorder();
            Context context = SdkContext.getInstance().getContext();
            int filterSwitch = SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 128), 0);
            // Type-30 ads are checked only when this setting is positive; otherwise they pass
            // through unless another category matches.
            boolean filterTypeThirty = filterSwitch > 0;

            for(int i = 0; i < ads.length(); ++i) {
                JSONObject ad = ads.optJSONObject(i);
                boolean eligible = AdResponseParser.isEligible(ad);
                boolean typeTwentyFive = isTypeTwentyFive(ad);
                boolean typeThousand = isTypeThousand(ad);
                boolean typeThirty = isTypeThirty(ad);
                // Ads in none of the checked categories are kept unchanged.
                if (!eligible && !typeTwentyFive && !typeThousand && (!filterTypeThirty || !typeThirty)) {
                    result.add(ad);
                    if (filteredFlags != null) {
                        filteredFlags[i] = false;
                    }
                } else {
                    String packageName = null;
                    if (eligible) {
                        packageName = AdResponseParser.getActionUrl(ad);
                    } else if (typeTwentyFive) {
                        packageName = HexDecryptUtils.decrypt(new byte[]{}, 114);
                    } else {
                        JSONObject extInfo = ad.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                        if (extInfo != null) {
                            packageName = extInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                        }

                        // Without a package name the install state cannot be checked, so the ad is
                        // kept.
                        if (TextUtils.isEmpty(packageName)) {
                            result.add(ad);
                            if (filteredFlags != null) {
                                filteredFlags[i] = false;
                            }
                            continue;
                        }
                    }

                    boolean installed = AppInfoHelper.isInstalled(context, packageName);
                    int installAction = ad.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    boolean filtered = false;

                    try {
                        // Same rule as getApkInstallAction. Installed with field 1 drops the ad
                        // with reason 2; not installed with field 2 drops it with reason 1. Any
                        // other combination keeps the ad.
                        if (installed && installAction == 1) {
                            filtered = true;
                            recorder.record(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 4)), 2);
                        } else if (!installed && installAction == 2) {
                            filtered = true;
                            recorder.record(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 31)), 1);
                        } else {
                            result.add(ad);
                        }

                        if (filteredFlags != null) {
                            filteredFlags[i] = filtered;
                        }

                        // Each drop feeds the install-time reporter and builds a parameter set,
                        // which is kept in reportArray for the summary. Event 100202 carries the
                        // install field. Event 100212 carries the ad-type code and is sent only
                        // when the callback knows its type.
                        if (filtered) {
                            InstallTimeReporter.reportInstall(context, packageName, callback, source);
                            ReportParams params = new ReportParams();
                            params.put(HexDecryptUtils.decrypt(new byte[]{}, 240), packageName);
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), System.currentTimeMillis() + "");
                            String installState;
                            if (installed) {
                                // The state label is one of two constant strings chosen by the
                                // install result.
                                installState = Base64DecryptUtils.decrypt(new byte[]{117, 65, 61, 61, 10}, 137);
                            } else {
                                installState = Base64DecryptUtils.decrypt(new byte[]{84, 119, 61, 61, 10}, 127);
                            }

                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), installState);
                            params.put(HexDecryptUtils.decrypt(new byte[]{-43, -67, -49, -86, -53, -81, -58, -94}, 161), source);
                            params.put(HexDecryptUtils.decrypt(new byte[]{}, 119), StatHelper.getAdInfo(callback));
                            reportArray.put(params);
                            EventCallback event = new EventCallback();
                            event.setPosId(callback.getPosId());
                            event.setAdType(callback.getAdType());
                            event.setAdId(ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 204)));
                            event.setAdData(ad);
                            ReportManager.report(100202, event, installAction, params);
                            if (callback.getAdType() != null) {
                                ReportManager.report(100212, event, callback.getAdType().getCode(), params);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while recording or reporting one ad is logged and the loop
                        // goes on. A dropped ad stays out of the result either way.
                        ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 167) + e.getMessage(), new Object[0]);
                    }
                }
            }

            int size = result.size();
            // For splash, kept ads from the second onward with an empty field are recorded with
            // reason 3 but stay in the result. For example, three kept ads where only the second
            // lacks it gives one record and a result of three.
            if (callback.getAdType() == AdType.SPLASH && size > 1) {
                for(int i = 1; i < size; ++i) {
                    JSONObject ad = (JSONObject)result.get(i);
                    if (TextUtils.isEmpty(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 78)))) {
                        recorder.record(ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 198)), 3);
                    }
                }
            }

            // Flushed after the splash pass so that reason-3 records are included.
            recorder.flush();
            // The summary goes out immediately only when a non-empty input was filtered down to
            // nothing; reportArray holds the parameters of the drops that got that far.
            if (ads != null && ads.length() > 0 && result.size() == 0) {
                ReportParams summary = new ReportParams();
                summary.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), reportArray);
                ReportManager.reportNow(100222, (new EventCallback()).setPosId(callback.getPosId()), callback.getAdType() == null ? null : callback.getAdType().getCode(), summary);
            }

            ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 211) + result.size(), noArgs);
            return result;
        }
    }

    /**
     * Returns a start time on the elapsed-realtime base. A load time that is set and not in the
     * future is used; anything else falls back to the current elapsed time.
     */
    public static long getTimeoutMillis(AdItem adItem) {
        if (adItem != null) {
            long loadTime = adItem.getLoadTime();
            if (adItem.hasLoadTime() && loadTime <= System.currentTimeMillis()) {
                // Values of five years or more are wall-clock times; convert them to the elapsed-realtime base.
                if (loadTime >= 157680000000L) {
                    // For example, with 3,600,000 ms since boot and a load ten minutes ago in
                    // wall-clock time, this returns 3,000,000.
                    return loadTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                }

                // Smaller values are taken as already elapsed-based, but only if they are not
                // later than the current elapsed time.
                if (loadTime <= SystemClock.elapsedRealtime()) {
                    return loadTime;
                }
            }
        }

        return SystemClock.elapsedRealtime();
    }

    /**
     * Deadline equals the base from getTimeoutMillis plus the minute count in milliseconds. The
     * item's own positive expiry wins; otherwise a per-ad-type placement setting is used, with a
     * default of 1560 minutes. The item must be non-null.
     */
    public static long getTimestampElapsed(AdItem adItem) {
        String settingKey = "";
        long baseTime = getTimeoutMillis(adItem);
        int expireMinutes = adItem.getExpireMinutes();
        int minutes = 1560;
        if (expireMinutes > 0) {
            minutes = adItem.getExpireMinutes();
        } else {
            switch(adItem.getAdType()) {
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    settingKey = Base64DecryptUtils.decrypt(new byte[]{}, 0);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    settingKey = HexDecryptUtils.decrypt(new byte[]{}, 180);
                    break;
                case UNIFIED_BANNER:
                case Banner2:
                    settingKey = Base64DecryptUtils.decrypt(new byte[]{}, 126);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    settingKey = HexDecryptUtils.decrypt(new byte[]{}, 89);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    settingKey = Base64DecryptUtils.decrypt(new byte[]{}, 89);
                    break;
                case SPLASH:
                    settingKey = HexDecryptUtils.decrypt(new byte[]{}, 80);
            }

            int configured = SdkContext.getInstance().getSettings().getPlacementInt(adItem.getPosId(), settingKey, 1560);
            // Values from 1 to 10000 are minutes used directly. Values of 0 or less keep 1560.
            if (configured > 0 && configured <= 10000) {
                minutes = configured;
            } else if (configured > 10000) {
                // Larger values refer to a key looked up in the config center.
                minutes = ConfigCenter.getInstance().getInt(adItem.getAppId(), String.valueOf(configured), 1560);
            }
        }

        // The default of 1560 minutes adds 93,600,000 ms, which is 26 hours, to the base.
        return minutes * 60 * 1000L + baseTime;
    }
}
