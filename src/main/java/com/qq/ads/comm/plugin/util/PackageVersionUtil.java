/*
 * Reads another installed package's versionName through PackageManager. Each failure is reported
 * to ReportManager under event 100192 with a reason code. getTargetPackageVersion supplies a fixed
 * package name and a sampling rate from settings, and getPackageVersion does the lookup.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.Random;

public class PackageVersionUtil {
    /**
     * 获得目标应用的版本号信息
     * @return 版本号信息
     */
    public static String getTargetPackageVersion() {
        // The default of 1000 is the reporting share out of 10000 that is used for the
        // not-installed case.
        int sample = SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{

        }, 60), 1000);
        return getPackageVersion(HexDecryptUtils.decrypt(new byte[]{

        }, 72), sample);
    }

    /**
     * Returns versionName or null. Reason codes: 1 empty name (reported with empty params), 2 no
     * context, 3 no PackageManager, 4 null PackageInfo, and 5 package not installed, which is sent
     * only for the sampled share. Exceptions other than NameNotFoundException are not caught here.
     */
    public static String getPackageVersion(String pkgName, int sample) {
        Integer rt;
        ReportParams params = new ReportParams();
        if (TextUtils.isEmpty(pkgName)) {
            rt = 1;
            ErrorLogger.logMessage(HexDecryptUtils.decrypt(new byte[]{

            }, 36));
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{

            }, 208), pkgName);
            Context context = SdkContext.getInstance().getContext();
            if (context != null) {
                try {
                    PackageManager pkgMng = context.getPackageManager();
                    if (pkgMng == null) {
                        rt = 3;
                        ErrorLogger.logMessage(HexDecryptUtils.decrypt(new byte[]{

                        }, 35) + pkgName);
                    } else {
                        PackageInfo pInfo = pkgMng.getPackageInfo(pkgName, 0);
                        if (pInfo != null) return pInfo.versionName;
                        rt = 4;
                        ErrorLogger.logMessage(Base64DecryptUtils.decrypt(new byte[]{

                        }, 110) + pkgName);
                    }
                    // Reached only for codes 3 and 4, because the success path has already
                    // returned.
                    ReportManager.report(100192, null, rt, params);
                    return null;
                } catch (PackageManager.NameNotFoundException e) {
                    String err = e.toString();
                    ErrorLogger.log(HexDecryptUtils.decrypt(new byte[]{

                    }, 46), err);
                    // only a sampled share of missing packages is reported
                    if (new Random().nextInt(10000) < sample) {
                        // nextInt(10000) yields 0 to 9999, so a sample of 1000 reports for 1000 of
                        // those values, and a sample of 10000 or more reports every time.
                        ReportManager.report(100192, null, 5, params);
                    }
                    return null;
                }
            }
            rt = 2;
            ErrorLogger.logMessage(Base64DecryptUtils.decrypt(new byte[]{

            }, 5) + pkgName);
        }

        ReportManager.report(100192, null, rt, params);
        return null;
    }
}
