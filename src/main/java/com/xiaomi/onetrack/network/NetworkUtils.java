/*
 * Reports whether the device has a network and classifies the active connection.
 * isNetworkConnected reads the shared context from ContextHolder and also counts a network that is
 * still connecting. getNetType takes a context from its caller and requires a fully connected
 * network before it maps the transport, and for mobile the radio subtype, onto a OneTrack.NetType.
 * Both methods catch any exception, log it and fall back to false or UNKNOWN, so a failure never
 * reaches the caller.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    private static final String LOG_TAG = null;

    /**
     * Raw subtype values used as case labels below: 16 is grouped as 2G, 17 as 3G, 18 and 19 as
     * 4G, and 20 as 5G.
     */
    private static final int CODE_BASE_16 = 16;
    private static final int CODE_BASE_17 = 17;
    private static final int CODE_BASE_18 = 18;
    private static final int CODE_BASE_19 = 19;
    private static final int CODE_BASE_20 = 20;

    /**
     * Returns false when ContextHolder has no context or there is no active network. A failing
     * service lookup, including a null manager that throws on use, is logged at debug level and
     * also gives false.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = ContextHolder.getContext();
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                        Base64DecryptUtils.decrypt(new byte[]{}, 25));
            }
        }

        return false;
    }

    public static OneTrack.NetType getNetType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 235));

            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // A network that is only connecting counts as NOT_CONNECTED here, whereas
            // isNetworkConnected accepts it.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }

            // For mobile, the subtype picks the generation. For example, subtype 13 lands in the
            // 4G group, 20 gives MOBILE_5G, and an unlisted value such as 0 reaches default and
            // gives UNKNOWN.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:  // 1
                    case TelephonyManager.NETWORK_TYPE_EDGE:  // 2
                    case TelephonyManager.NETWORK_TYPE_CDMA:  // 4
                    case TelephonyManager.NETWORK_TYPE_1xRTT:  // 7
                    case TelephonyManager.NETWORK_TYPE_IDEN:  // 11
                    case CODE_BASE_16: // 16
                        return OneTrack.NetType.MOBILE_2G;
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:  // 6
                    case TelephonyManager.NETWORK_TYPE_HSPA:  // 10
                    case TelephonyManager.NETWORK_TYPE_HSDPA:  // 8
                    case TelephonyManager.NETWORK_TYPE_HSUPA:  // 9
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:  // 12
                    case TelephonyManager.NETWORK_TYPE_EHRPD:  // 14
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                    case CODE_BASE_17: // 17
                        return OneTrack.NetType.MOBILE_3G;
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE: // 13
                    case CODE_BASE_18: // 18
                    case CODE_BASE_19: // 19
                        return OneTrack.NetType.MOBILE_4G;
                    // 5G
                    case CODE_BASE_20: // 20
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            }

            // Any transport other than Wi-Fi, mobile or Ethernet falls through to UNKNOWN below.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            // A null context or a failed service lookup surfaces here as an exception and is
            // logged at error level together with the throwable.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 70),
                    HexDecryptUtils.decrypt(new byte[]{}, 142),
                    e);
        }

        return OneTrack.NetType.UNKNOWN;
    }
}
