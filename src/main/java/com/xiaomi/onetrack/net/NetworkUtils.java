/*
 * Classifies the device's current connection from the active NetworkInfo that ConnectivityManager
 * reports. isNetworkConnected takes its Context from AppInfo and answers yes or no, and it counts
 * a network that is still connecting as connected. getNetworkType takes the caller's Context and
 * maps the connection to a OneTrack.NetType, splitting mobile networks by radio subtype into 2G to
 * 5G. Both methods catch any exception, log it through Logger2 and fall back to false or UNKNOWN,
 * so callers never see a failure.
 */
package com.xiaomi.onetrack.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 网络判断工具类
 */

public class NetworkUtils {
    private static final String TAG = null;

    // Subtype 16, treated as 2G
    //按2G网络处理
    private static final int CODE_16 = 16;
    // Subtype 17, treated as 3G
    //网络表现为3G
    private static final int CODE_17 = 17;
    // Subtype 18, treated as 4G
    //网络表现为4G
    private static final int CODE_18 = 18;
    // Subtype 19, treated as 4G
    //网络表现为4G
    private static final int CODE_19 = 19;
    // Subtype 20, treated as 5G
    //网络表现为5G
    private static final int CODE_20 = 20;

    /**
     * 网络是否连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppInfo.getContext();
        // Without an application context nothing can be queried, so the method reports not
        // connected instead of failing.
        if (context != null) {
            //1.获得网络连接服务
            try {
                // The service is cast to ConnectivityManager; a null or mismatched service makes
                // these lines throw, and the catch turns that into false.
                ConnectivityManager connectivityService =
                        (ConnectivityManager) context.getSystemService(
                                Base64DecryptUtils.decrypt(new byte[]{}, 60));
                NetworkInfo networkInfo = connectivityService.getActiveNetworkInfo();
                // No active network means no connectivity. isConnectedOrConnecting is also true
                // while a link is still being set up, unlike getNetworkType, which requires
                // isConnected.
                if (networkInfo != null) {
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 162),
                        Base64DecryptUtils.decrypt(new byte[]{}, 44));
            }
        }
        return false;
    }

    /**
     * 获取网络类型
     */
    public static OneTrack.NetType getNetworkType(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 244));
            android.net.NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A null network, or one not yet fully connected, counts as NOT_CONNECTED, so a
            // network still connecting gives NOT_CONNECTED here while isNetworkConnected reports
            // true.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    OneTrack.NetType netWorkType;
                    // Subtypes are grouped by generation; for example, subtype 13 (LTE) gives
                    // MOBILE_4G and subtype 20 gives MOBILE_5G. Any subtype not listed, including
                    // 0, falls through to UNKNOWN.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:   //7 xRTT
                        case TelephonyManager.NETWORK_TYPE_CDMA:    //4 CDMA
                        case TelephonyManager.NETWORK_TYPE_EDGE:    //2 EDGE
                        case TelephonyManager.NETWORK_TYPE_GPRS:    //1 GPRS
                        case TelephonyManager.NETWORK_TYPE_IDEN:    //11 iDEN
                        case TelephonyManager.NETWORK_TYPE_GSM:     //16 GSM
                            netWorkType = OneTrack.NetType.MOBILE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:   //15 HSPA+
                        case TelephonyManager.NETWORK_TYPE_EHRPD:   //14 eHRPD
                        case TelephonyManager.NETWORK_TYPE_UMTS:    //3 UMTS
                        case TelephonyManager.NETWORK_TYPE_HSPA:    //10 HSPA
                        case TelephonyManager.NETWORK_TYPE_HSUPA:   //9  HSUPA
                        case TelephonyManager.NETWORK_TYPE_HSDPA:   //8  HSDPA
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:  //12 EVDO_B
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:  //5 EVDO_0
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:  //6 EVDO_A
                        // Subtype 17 is matched by its raw value and treated as 3G.
                        case CODE_17:
                            netWorkType = OneTrack.NetType.MOBILE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:     //13 LTE
                        // Raw subtypes 18 and 19 join LTE as 4G.
                        case CODE_18:
                        case CODE_19:
                            netWorkType = OneTrack.NetType.MOBILE_4G;
                            break;
                        case CODE_20:
                            netWorkType = OneTrack.NetType.MOBILE_5G;
                            break;
                        default:
                            netWorkType = OneTrack.NetType.UNKNOWN;
                            break;
                    }
                    return netWorkType;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return OneTrack.NetType.ETHERNET;
                }
            }
        } catch (Exception e) {
            // A failure, for example a null ctx, is logged with its exception and reported as
            // UNKNOWN, not NOT_CONNECTED.
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 53),
                    Base64DecryptUtils.decrypt(new byte[]{}, 216), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
