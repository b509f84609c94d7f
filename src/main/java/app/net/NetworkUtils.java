/*
 * Classifies the current connection as none, unmetered/Wi-Fi, 2G, 3G or 4G, and answers queries
 * built on that classification. getNetType asks the connectivity service for the active network
 * and returns -1 when the network is unmetered (or Wi-Fi before Jelly Bean). Otherwise it returns
 * the telephony network type, or 0 when offline or on any error. netStateOf maps that number to a
 * NetState. getNetState, isNetAllowed, getNetStateName and isWifiConnected all rely on that pair.
 * Separate helpers read a subscriber id prefix and the first non-loopback IPv4 address, which can
 * also be returned Base64 encoded.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetworkUtils {

	/**
	 * Any value not listed falls to NONE, including the 0 that getNetType returns when offline.
	 * For example, 13 gives MN4G while 0 gives NONE.
	 */
	public static NetState netStateOf(int netType) {
		NetState state = NetState.NONE;
		switch (netType) {
		case -1:// wifi / unmetered
			state = NetState.WIFI;
			break;

		case TelephonyManager.NETWORK_TYPE_GPRS:// 1
		case TelephonyManager.NETWORK_TYPE_EDGE:// 2
		case TelephonyManager.NETWORK_TYPE_CDMA:// 4
		case TelephonyManager.NETWORK_TYPE_1xRTT:// 7
		case TelephonyManager.NETWORK_TYPE_IDEN:// 11
			state = NetState.MN2G;
			break;

		case TelephonyManager.NETWORK_TYPE_UMTS:// 3
		case TelephonyManager.NETWORK_TYPE_EVDO_0:// 5
		case TelephonyManager.NETWORK_TYPE_EVDO_A:// 6
		case TelephonyManager.NETWORK_TYPE_HSDPA:// 8
		case TelephonyManager.NETWORK_TYPE_HSUPA:// 9
		case TelephonyManager.NETWORK_TYPE_HSPA:// 10
		case TelephonyManager.NETWORK_TYPE_EVDO_B:// 12
		case TelephonyManager.NETWORK_TYPE_EHRPD:// 14
		case TelephonyManager.NETWORK_TYPE_HSPAP:// 15
			state = NetState.MN3G;
			break;

		case TelephonyManager.NETWORK_TYPE_LTE:// 13
			state = NetState.MN4G;
			break;

		default:
			state = NetState.NONE;
		}
		return state;
	}

	/**
	 * NONE always yields false, so an offline device is never allowed. Otherwise adNetType is
	 * checked by the allowance test for the matching generation.
	 */
	public static boolean isNetAllowed(Context context, int adNetType) {
		NetState state = getNetState(context);
		if (state == NetState.NONE) {
			return false;
		} else if (state == NetState.WIFI) {
			return AdNetType.isWifiAllowed(adNetType);

		} else if (state == NetState.MN2G) {
			return AdNetType.is2GAllowed(adNetType);

		} else if (state == NetState.MN3G) {
			return AdNetType.is3GAllowed(adNetType);

		} else if (state == NetState.MN4G) {
			return AdNetType.is4GAllowed(adNetType);
		}
		return false;
	}

	/**
	 * Returns the first five characters of the subscriber id. It returns null if the id is empty
	 * or shorter than five characters, or if the service lookup or the read throws.
	 */
	public static String getOperatorCode(Context context) {

		try {
			final String serviceName = HexDecryptUtils
					.decrypt(new byte[] {}, 126);
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(serviceName);
			String subId = tm.getSubscriberId();
			if (!TextUtils.isEmpty(subId) && subId.length() >= 5)
				return subId.substring(0, 5);

		} catch (Exception e) {
		}
		return null;
	}

	public static boolean checkNetwork(Context context) {
		getNetState(context);
		return true;
	}

	public static String getNetStateName(Context context) {
		return getNetState(context).name();
	}

	public static boolean isWifiConnected(Context context) {
		NetState state = getNetState(context);
		return NetState.WIFI.equals(state);
	}

	public static NetState getNetState(Context context) {
		int netType = getNetType(context);
		return netStateOf(netType);
	}

	// returns -1 for wifi / unmetered, else the telephony network type, 0 when offline
	public static int getNetType(Context context) {
		try {
			final String serviceName = HexDecryptUtils.decrypt(
					new byte[] {}, 254);
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(serviceName);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			// A network that is still connecting already counts as present and gets classified.
			if (info != null && info.isConnectedOrConnecting()) {

				// From Jelly Bean on, the metered flag decides rather than the link type. An
				// unmetered non-Wi-Fi link also yields -1, and a metered Wi-Fi link falls through
				// to the telephony type.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (!conMgr.isActiveNetworkMetered()) {
						return -1;
					}

				} else {
					// Releases before Jelly Bean have no metered query here, so only a Wi-Fi type
					// maps to -1.
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return -1;
					}
				}
				final String telephonyService = HexDecryptUtils.decrypt(
						new byte[] {}, 4);
				TelephonyManager tMgr = (TelephonyManager) context
						.getSystemService(telephonyService);
				// For a metered link this is the cellular radio type, for example 13 for LTE,
				// which netStateOf then maps.
				return tMgr.getNetworkType();
			}

		} catch (Exception e) {
		}

		// Reached when there is no active network or when any lookup throws, so errors read as
		// offline.
		return 0;
	}

	/**
	 * Walks interfaces in enumeration order and returns the first IPv4 address that is not
	 * loopback. IPv6 addresses are skipped. Returns null when no match is found or enumeration
	 * throws.
	 */
	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						if (addr instanceof Inet4Address) {// ipv4
							return addr.getHostAddress();
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public static String getLocalIpEncoded() {
		String ip = getLocalIpAddress();
		if (TextUtils.isEmpty(ip)) {
			return null;
		}
		// Starts empty, so a failed encoding returns an empty string while null still means no
		// address was found.
		String encoded = "";
		try {
			encoded = Base64.encodeToString(ip.getBytes(), Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return encoded;
	}

}
