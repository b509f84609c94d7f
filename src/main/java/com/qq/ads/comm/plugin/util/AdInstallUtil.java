/*
 * Sorts ad JSON objects and AdData by type codes, package names and a status field, so that ads
 * whose install condition already holds are taken out of a response and reported. parseAdData
 * unwraps a response for one placement into its ad array, with a pair of result codes.
 * filterAdObjects then keeps the remaining ads in input order and queues the removed ones in one
 * InstallTaskBatch, which is flushed once at the end. getAdjustedTime and getCacheExpireTime put
 * times on the SystemClock.elapsedRealtime clock so that isTimeExpired can compare them. The
 * permission lookup result is cached in a static volatile field shared by every caller.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.InstallTaskBatch;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.adtype.AdPosType;
import com.qq.e.comm.plugin.apkmanager.install.PackageChecker;
import com.qq.e.comm.plugin.apkmanager.state.ApkStateManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.service.ServiceLocator;
import com.qq.e.comm.plugin.tracking.ErrorReporter;
import com.qq.e.comm.plugin.tracking.ReportIdUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInstallUtil {
   
   /**
    * Returns 2 when the ad's package is installed and its status field is 1, and 1 when the
    * package is missing and the status is 2. Otherwise it returns 0. Only ads that pass
    * AdResponseParser.isEligible, have type code 25, or have type 1000 with a package in the
    * nested object are checked; the other ads return 0. For example, a type 1000 ad whose nested
    * package is installed with status 1 gives 2.
    */
   public static int resolveInstallAction(Context ctx, JSONObject adObj) {
      boolean isVideo = AdResponseParser.isEligible(adObj);
      boolean isThreeTwo = isTypeCode25(adObj);
      boolean isThousand = isTypeThousand(adObj);
      int action = 0;
      JSONObject extObj = adObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 135));
      String extPkg = null;
      if(extObj != null) {
         extPkg = extObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 199));
      }

      // Type 1000 alone is not enough: if the nested object has no package name, the ad keeps
      // action 0.
      boolean isExtType = isThousand && !TextUtils.isEmpty(extPkg);
      if(isVideo || isThreeTwo || isExtType) {
         String pkg = null;
         // The checks run in order: an eligible ad takes its package from the action URL even if
         // it also has type code 25.
         if(isVideo) {
            pkg = AdResponseParser.getActionUrl(adObj);
         } else if(isThreeTwo) {
            pkg = Base64DecryptUtils.decrypt(new byte[]{}, 245);
         } else if(isExtType) {
            pkg = extPkg;
         }

         boolean installed = PackageChecker.isInstalled(ctx, pkg);
         int adStatus = adObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 75));
         if(installed && adStatus == 1) {
            action = 2;
         } else if(!installed && adStatus == 2) {
            action = 1;
         }
      }

      return action;
   }

   /**
    * Returns a time on the elapsedRealtime clock, for a null ad as well. A stored time is used
    * only when the ad has an expire time and that time is not later than the current wall-clock
    * time; in every other case the current elapsed time is returned.
    */
   public static long getAdjustedTime(AdData ad) {
      if(ad != null) {
         long time = ad.getTime();
         if(ad.hasExpireTime() && time <= System.currentTimeMillis()) {
            // Values of five years or more are wall-clock times; move them onto the elapsed-realtime clock.
            if(time >= 157680000000L) {
               // Keeps the same distance from now on the other clock: a wall time 5,000 ms in the
               // past becomes elapsedRealtime() minus 5,000.
               return time - System.currentTimeMillis() + SystemClock.elapsedRealtime();
            }
            // A smaller value is taken as an elapsed time already; if it lies ahead of the current
            // elapsed time, the method falls through to the current elapsed time.
            if(time <= SystemClock.elapsedRealtime()) {
               return time;
            }
         }
      }

      return SystemClock.elapsedRealtime();
   }

   /**
    * Walks the response in stages: the top-level error code, then the map keyed by placement, then
    * this placement's entry and its error code, then its ad array. Each failed stage reports
    * through ErrorReporter and returns a null array. The second code, 2001 to 2005, names the
    * stage that failed, and 2000/2000 marks success. optInt yields 0 for a missing error field, so
    * a missing field counts as success.
    */
   public static Pair<JSONArray, Pair<Integer, Integer>> parseAdData(JSONObject data, String posId, AdRequestInfo adRequestInfo, boolean splashCache) {
      Pair<JSONArray, Pair<Integer, Integer>> result;

      int errCode = data.optInt(HexDecryptUtils.decrypt(new byte[]{}, 192));
      if(errCode != 0) {
         ErrorReporter.reportFailure(adRequestInfo, errCode, splashCache);
         result = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(Integer.valueOf(5004), Integer.valueOf(2001)));
         return result;
      } else {
         JSONObject posMap = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 240));
         if(posMap == null) {
            ErrorReporter.reportFailure(adRequestInfo, 5004, splashCache);
            result = new Pair<JSONArray, Pair<Integer,Integer>>(null, new Pair<Integer,Integer>(Integer.valueOf(5004), Integer.valueOf(2002)));
            return result;
         } else {
            JSONObject posIdList = posMap.optJSONObject(posId);
            if(posIdList == null) {
               ErrorReporter.reportFailure(adRequestInfo, 5004, splashCache);
               result = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(Integer.valueOf(5004), Integer.valueOf(2003)));
               return result;
            } else {
               errCode = posIdList.optInt(HexDecryptUtils.decrypt(new byte[]{}, 145));
               if(errCode != 0) {
                  ErrorReporter.reportFailure(adRequestInfo, errCode, splashCache);
                  // Only this stage passes the server's own error code as the first value; every
                  // other failure uses 5004.
                  result = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(Integer.valueOf(errCode), Integer.valueOf(2004)));
                  return result;
               } else {
                  JSONArray adList = posIdList.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                  if(adList != null && adList.length() > 0) {
                     result = new Pair<JSONArray, Pair<Integer, Integer>>(adList, new Pair<Integer, Integer>(Integer.valueOf(2000), Integer.valueOf(2000)));
                     return result;
                  } else {
                     // A missing or empty array is reported as 5025 but returned as 5004 with
                     // stage code 2005.
                     ErrorReporter.reportFailure(adRequestInfo, 5025, splashCache);
                     result = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(Integer.valueOf(5004), Integer.valueOf(2005)));
                     return result;
                  }
               }
            }
         }
      }
   }

   /**
    * Same filtering without per-index flags.
    */
   public static List<JSONObject> filterAdObjects(JSONArray raw, ReportCallback callback, String clickUrl) {
      return filterAdObjects(raw, callback, clickUrl, (boolean[])null);
   }

   /**
    * Returns the ads to keep, in input order. When output is given, it must be as long as raw, and
    * output[j] is set to true when ad j was removed because its install condition holds. On a
    * length mismatch, an empty list is returned before anything is queued or reported. The
    * callback is dereferenced for removed ads and for the final summary, so it must be non-null
    * whenever raw has entries.
    */
   public static List<JSONObject> filterAdObjects(JSONArray raw, ReportCallback callback, String clickUrl, boolean[] output) {
      List<JSONObject> result = new ArrayList();
      JSONArray reportArray = new JSONArray();
      if(raw != null) {
         if(output != null && raw.length() != output.length) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 38));
            return result;
         }

         Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 237) + raw.length(), new Object[0]);
         InstallTaskBatch installer = new InstallTaskBatch();
         Context ctx = SdkContext.getComponents().getAppContext();
         // When this config value is above 0, type 30 ads also go through the install check;
         // otherwise they are kept as they are.
         boolean filterSplashObject = SdkContext.getComponents().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 30), 0) > 0;

         for(int j = 0; j < raw.length(); ++j) {
            JSONObject filterOuterFlow = raw.optJSONObject(j);
            boolean isVideo = AdResponseParser.isEligible(filterOuterFlow);
            boolean isThreeTwo = isTypeCode25(filterOuterFlow);
            boolean isThousand = isTypeThousand(filterOuterFlow);
            boolean isThirty = isTypeThirty(filterOuterFlow);
            // Ads of none of the checked types are kept without any package lookup.
            if(!isVideo && !isThreeTwo && !isThousand && (!filterSplashObject || !isThirty)) {
               result.add(filterOuterFlow);
               if(output != null) {
                  output[j] = false;
               }
            } else {
               String pkg = null;
               if(isVideo) {
                  pkg = AdResponseParser.getActionUrl(filterOuterFlow);
               } else if(isThreeTwo) {
                  pkg = HexDecryptUtils.decrypt(new byte[]{}, 113);
               } else {
                  JSONObject installed = filterOuterFlow.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                  if(installed != null) {
                     pkg = installed.optString(HexDecryptUtils.decrypt(new byte[]{}, 53));
                  }

                  if(TextUtils.isEmpty(pkg)) {
                     result.add(filterOuterFlow);
                     if(output != null) {
                        output[j] = false;
                     }
                     continue;
                  }
               }

               boolean installed1 = PackageChecker.isInstalled(ctx, pkg);
               int adStatus = filterOuterFlow.optInt(HexDecryptUtils.decrypt(new byte[]{}, 148));

               // An exception here is logged, and the loop goes on with the next ad.
               try {
                  boolean isOuterFlow;
                  // Queues code 2 for installed with status 1 and code 1 for missing with status
                  // 2. These match the action values of resolveInstallAction.
                  if(installed1 && adStatus == 1) {
                     installer.add(filterOuterFlow.optString(Base64DecryptUtils.decrypt(new byte[]{}, 148)), 2);
                     isOuterFlow = true;
                  } else if(!installed1 && adStatus == 2) {
                     installer.add(filterOuterFlow.optString(HexDecryptUtils.decrypt(new byte[]{}, 132)), 1);
                     isOuterFlow = true;
                  } else {
                     isOuterFlow = false;
                     result.add(filterOuterFlow);
                  }

                  if(output != null) {
                     output[j] = isOuterFlow;
                  }

                  // Each removed ad gets install-time reporting, one params entry in reportArray
                  // and event 100202. It gets a second event only when the callback has a position
                  // type.
                  if(isOuterFlow) {
                     InstallTimeReporter.reportInstall(ctx, pkg, callback, clickUrl);
                     ReportParams params = new ReportParams();
                     params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), pkg);
                     params.put(HexDecryptUtils.decrypt(new byte[]{}, 24), System.currentTimeMillis() + "");
                     String status = null;
                     // The status value written into params differs for installed and missing
                     // packages.
                     if(installed1) {
                        byte[] cgicode = new byte[] {120, 103, 61, 61, 10};
                        status = Base64DecryptUtils.decrypt(cgicode, 247);
                     } else {
                        byte[] cgicode = new byte[] {120, 81, 61, 61, 10};
                        status = Base64DecryptUtils.decrypt(cgicode, 245);
                     }

                     params.put(HexDecryptUtils.decrypt(new byte[]{}, 39), status);
                     params.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), clickUrl);
                     params.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), ReportIdUtil.generateId(callback));
                     reportArray.put(params);
                     AdRequestInfo info = new AdRequestInfo();
                     info.setPlacementId(callback.getPlacementId());
                     info.setPosType(callback.getPosType());
                     info.setToken(filterOuterFlow.optString(Base64DecryptUtils.decrypt(new byte[]{}, 204)));
                     info.setAdJson(filterOuterFlow);
                     ReportManager.reportEvent(100202, info, Integer.valueOf(adStatus), params);
                     if(callback.getPosType() != null) {
                        ReportManager.reportEvent(100212, info, Integer.valueOf(callback.getPosType().getCode()), params);
                     }
                  }
               } catch (Exception e) {
                  Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage(), new Object[0]);
               }
            }
         }

         // For splash requests with more than one kept ad, each kept ad after the first whose
         // field is empty is queued with code 3. Index 0 is never queued here, and the loop
         // variable named adStatus is only an index.
         int adSize = result.size();
         if(callback.getPosType() == AdPosType.SPLASH && adSize > 1) {
            for(int adStatus = 1; adStatus < adSize; ++adStatus) {
               JSONObject pkg1 = (JSONObject)result.get(adStatus);
               String installed2 = pkg1.optString(Base64DecryptUtils.decrypt(new byte[]{}, 111));
               if(TextUtils.isEmpty(installed2)) {
                  installer.add(pkg1.optString(Base64DecryptUtils.decrypt(new byte[]{}, 57)), 3);
               }
            }
         }

         // Flushed once, after all codes 1, 2 and 3 have been added.
         installer.flush();
      }

      // Sent only when raw had ads and every one was removed. It carries all per-ad params
      // together in one summary event.
      if(raw != null && raw.length() > 0 && result.size() == 0) {
         ReportParams summary = new ReportParams();
         summary.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), reportArray);
         ReportManager.reportEventWithCount(100222, (new AdRequestInfo()).setPlacementId(callback.getPlacementId()), callback.getPosType() == null ? null : Integer.valueOf(callback.getPosType().getCode()), summary);
      }

      Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 233) + result.size(), new Object[0]);
      return result;
   }

   /**
    * Logs and reports event 1130005 only on API 30 or higher, for an app targeting 30 or higher
    * that hasDeclaredPermission finds lacking the permission.
    */
   public static void reportTargetSdkWarning(Context ctx){
      if(ctx == null) {
         return;
      }
      int targetSdk = ctx.getApplicationInfo().targetSdkVersion;

      if(Build.VERSION.SDK_INT >= 30 && targetSdk >= 30 && !hasDeclaredPermission(ctx)) {
         Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 45), new Object[0]);
         ReportManager.reportEvent(1130005, (AdRequestInfo)null);
      }

   }

   /**
    * Copies one field of adData into preferences only when a marker field is non-empty, the
    * context is non-null and the config value is exactly 1. Otherwise nothing is stored.
    */
   public static void reportConfigValue(JSONObject adData, Context context) throws JSONException {
      if(adData != null && !TextUtils.isEmpty(adData.optString(Base64DecryptUtils.decrypt(new byte[]{}, 23)))) {
         if(context == null) {
            return;
         }

         if(SdkContext.getComponents().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 42), 0) != 1) {
            return;
         }

         String value = adData.optString(Base64DecryptUtils.decrypt(new byte[]{}, 150));
         PrefsUtil.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 209), value);
      }

   }

   public static int getDefaultFlag() {
      return 1;
   }

   public static boolean isTypeThree(int typeCode) {
      return typeCode == 3;
   }

   public static boolean isTypeFortySix(int subType) {
      return subType == 46;
   }

   public static boolean isTypeCode25(JSONObject obj) {
      return obj != null && obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 182)) == 25;
   }

   public static boolean isTypeThousand(JSONObject obj) {
      return obj != null && obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 253)) == 1000;
   }

   public static boolean isTypeThirty(JSONObject obj) {
      return obj != null && obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 251)) == 30;
   }

   /**
    * True only for a local APK ad whose package ApkStateManager reports with install state 1.
    */
   public static boolean isApkInstalled(Context context, AdData ad) {
      if(ad.isLocalApk()) {
         String packageName = ad.getPackageInfo().getPackageName();
         int installState = ApkStateManager.getInstance().getInstallState(context, packageName);
         if(installState == 1) {
            return true;
         }
      }

      return false;
   }

   public static boolean isSpecialAdType(AdData ad) {
      return ad == null?false:isTypeFortySix(ad.getSubType());
   }

   public static boolean isTypeCodeOfAd(AdData adData) {
      return adData == null?false:isTypeThree(adData.getTypeCode());
   }

   /**
    * Expiry equals the adjusted time plus the cache minutes. The ad's own positive minutes come
    * first. Otherwise a config key chosen by position type is read, with 1560 minutes (26 hours)
    * as the default; position types not listed get an empty key.
    */
   public static long getCacheExpireTime(AdData ad) {
      long adjustedTime = getAdjustedTime(ad);
      int cacheMinutes = 1560;
      String key;
      if(ad.getCacheMinutes() > 0) {
         cacheMinutes = ad.getCacheMinutes();
      } else {
         switch(ad.getPosType()) {
         case SPLASH:
            key = Base64DecryptUtils.decrypt(new byte[]{}, 250);
            break;
         case UNIFIED_INTERSTITIAL:
         case INTERSTITIAL3:
            key = Base64DecryptUtils.decrypt(new byte[]{}, 112);
            break;
         case NATIVEUNIFIEDAD:
         case NATIVEEXPRESSAD:
         case EXPRESS2:
            key = Base64DecryptUtils.decrypt(new byte[]{}, 122);
            break;
         case UNIFIED_INTERSTITIAL_FULLSCREEN:
         case INTERSTITIAL3_FULL:
            key = Base64DecryptUtils.decrypt(new byte[]{}, 19);
            break;
         case UNIFIED_BANNER:
         case Banner2:
            key = Base64DecryptUtils.decrypt(new byte[]{}, 12);
            break;
         case REWARDVIDEOAD:
         case REWARDVIDEOAD2:
            key = HexDecryptUtils.decrypt(new byte[]{}, 222);
            break;
         default:
            key = "";
         }

         int cacheKey = SdkContext.getComponents().getConfig().getInt(ad.getConfigKey(), key, 1560);
         // Values from 1 to 10000 are taken as minutes; 0 or below keeps the 1560 default.
         if(cacheKey > 0 && cacheKey <= 10000) {
            cacheMinutes = cacheKey;
         } else if(cacheKey > 10000) {
            // Larger values are keys of a per-placement setting.
            cacheMinutes = ServiceLocator.getInstance().resolveInt(ad.getPlacementId(), String.valueOf(cacheKey), 1560);
         }
      }

      // The arithmetic is done in long because of the 1000L factor: 30 minutes gives 30 * 60 *
      // 1000 = 1,800,000 ms past the adjusted time.
      return cacheMinutes * 60 * 1000L + adjustedTime;
   }

   /**
    * Compares an elapsedRealtime value with the current one. A non-positive time or one still
    * ahead returns false. When expired, the overdue span is logged as hours, minutes and seconds:
    * 3,725,000 ms gives 1, 2 and 5.
    */
   public static boolean isTimeExpired(long time) {
      long now = SystemClock.elapsedRealtime();
      if(now <= time || time <= 0L) {
         return false;
      } else {
         long diff = now - time;
         Object[] msgArgs = new Object[]{Long.valueOf(now), Long.valueOf(time), Long.valueOf(diff / 3600000L), Long.valueOf(diff / 60000L % 60L), Long.valueOf(diff / 1000L % 60L)};
         GDTLogger.e(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 137), msgArgs));
         return true;
      }
   }

   @Deprecated
   public static boolean isTypeThreeObject(JSONObject adObj) {
      return adObj == null?false:isTypeThree(adObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 37)));
   }

   @Deprecated
   public static boolean isTypeFortySixObject(JSONObject adObj) {
      return adObj == null?false:isTypeFortySix(adObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 112)));
   }

   @Deprecated
   public static boolean isAnyType(JSONObject adObj) {
      // True when either of the deprecated object checks matches.
      return isTypeFortySixObject(adObj) || isTypeThreeObject(adObj);
   }

   public static boolean isSpecialOrTypeCode(AdData ad) {
      return ad != null && (isSpecialAdType(ad) || isTypeCodeOfAd(ad));
   }

   /**
    * Returns the stored preference only when the context is non-null and the config value equals
    * 1, with an empty default. Otherwise it returns null.
    */
   public static String getSdkFlagValue(Context context) {
      return context != null && SdkContext.getComponents().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 75), 0) == 1?PrefsUtil.getString2(HexDecryptUtils.decrypt(new byte[]{}, 239), ""):null;
   }

   /**
    * Null until the first lookup, then holds the cached answer. Volatile, so the unlocked read in
    * hasDeclaredPermission sees a value written under the lock.
    */
   public static volatile Boolean permissionFlag = null;

   // Checks once, then caches, whether the host app requests the permission.
   public static boolean hasDeclaredPermission(Context context) {
      if(context == null) {
         return false;
      } else {
         if(permissionFlag == null) {
            synchronized(AdInstallUtil.class) {
               if(permissionFlag == null) {
                  // Set to false before the lookup, so a lookup that throws or finds no
                  // permissions leaves false cached, and later calls return it without looking
                  // again.
                  permissionFlag = Boolean.valueOf(false);

                  try {
                     String pkgName = context.getPackageName();
                     // 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions.
                     PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 4096);
                     String[] requestedPermissions = packageInfo.requestedPermissions;
                     String[] permissions;
                     int count;
                     if (requestedPermissions == null) {
                        return false;
                     }
                     else {
                        permissions = requestedPermissions;
                        count = permissions.length;

                        for (int i = 0; i < count; ++i) {
                           String permission = permissions[i];
                           // The first requested permission equal to the decoded name sets the
                           // cache to true and ends the scan.
                           if (HexDecryptUtils.decrypt(new byte[]{}, 43).equals(permission)) {
                              permissionFlag = Boolean.valueOf(true);
                              break;
                           }
                        }
                     }
                  } catch (PackageManager.NameNotFoundException e) {
                     return false;
                  }
               }
            }
         }
      }
      return permissionFlag.booleanValue();
   }
}
