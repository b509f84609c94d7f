/*
 * Classifies the device's current connection and reports local network details. getNetworkType
 * reads ConnectivityManager, and for metered links TelephonyManager, to produce one integer code.
 * fromNetType maps that code to a NetState, and getNetState, isWifi, getNetStateName and
 * isNetAllowed build on this pair. getLocalIp and getEncodedLocalIp report the first IPv4 address,
 * and getOperatorCode reports the subscriber id prefix.
 */
package CyreZo.sdk.core.base.common.utils.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkUtils {

    /**
     * Walks interfaces and their addresses in the platform's enumeration order and returns the
     * first IPv4 address that is not loopback; IPv6 addresses are skipped. Returns null when none
     * is found or the enumeration throws.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static NetState getNetState(Context context) {
        return fromNetType(getNetworkType(context));
    }

    // Returns -1 for an unmetered (Wi-Fi) connection, 0 when offline, else the telephony network type.
    public static int getNetworkType(Context context) {
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 165));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting())) {
                // From API 16 on, any unmetered active network counts as -1, not only Wi-Fi. Older
                // releases compare the type with ConnectivityManager.TYPE_WIFI, which is 1.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (!connectivityManager.isActiveNetworkMetered()) {
                        return -1;
                    }
                } else if (activeNetworkInfo.getType() == 1) {
                    return -1;
                }

                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 31));

                // A metered connection is classed by the telephony radio type, which fromNetType
                // then maps to a generation.
                return telephonyManager.getNetworkType();
            }
        } catch (Exception e) {
        }
        // Reached when there is no active connection or a service lookup throws. The value 0 maps
        // to NetState.NONE.
        return 0;
    }

    public static String getNetStateName(Context context) {
        // Gives the enum constant's name, for example WIFI for an unmetered link.
        return getNetState(context).name();
    }

    public static boolean checkNetwork(Context context) {
        return getNetState(context) != null;
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    // First five digits of the subscriber id, or null when unavailable.
    public static String getOperatorCode(Context context) {
        try {

            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 57));

            // getSubscriberId throws a SecurityException without phone-state permission; the catch
            // turns that into null.
            String subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                return subscriberId.substring(0, 5);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * netType is handed to the AdNetType check for the current generation. Offline, and any state
     * without a branch, gives false.
     */
    public static boolean isNetAllowed(Context context, int netType) {
        NetState state = getNetState(context);
        if (state == NetState.NONE) {
            return false;
        }
        if (state == NetState.WIFI) {
            return AdNetType.isWifiAllowed(netType);
        }
        if (state == NetState.MN2G) {
            return AdNetType.is2GAllowed(netType);
        }
        if (state == NetState.MN3G) {
            return AdNetType.is3GAllowed(netType);
        }
        if (state == NetState.MN4G) {
            return AdNetType.is4GAllowed(netType);
        }
        return false;
    }

    /**
     * Maps TelephonyManager constants to generations. GPRS, EDGE, CDMA, 1xRTT and iDEN (1, 2, 4,
     * 7, 11) count as 2G, and UMTS, the EVDO and HSPA families, eHRPD and HSPA+ count as 3G. LTE
     * (13) counts as 4G, and any other code, including 0, gives NONE.
     */
    public static NetState fromNetType(int networkType) {
        switch (networkType) {
            default:
                return NetState.NONE;
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NetState.MN2G;
            case 12:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            case 3:
                return NetState.MN3G;
            case 13:
                return NetState.MN4G;
        }
    }

    public static String getEncodedLocalIp() {
        String ipAddress = getLocalIp();
        if (TextUtils.isEmpty(ipAddress)) {
            return null;
        }
        String encodeIpAddress = "";
        try {
            // Flag 2 is Base64.NO_WRAP, so the result has no line breaks, and the address bytes
            // use the default charset. If encoding throws, the empty string is returned rather
            // than null.
            encodeIpAddress = Base64.encodeToString(ipAddress.getBytes(), 2);
        } catch (Exception ex) {
        }
        return encodeIpAddress;
    }
}
