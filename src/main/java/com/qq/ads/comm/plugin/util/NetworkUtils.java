/*
 * Network helpers for the SDK: a connectivity check, a string tag for the mobile network type, and
 * manual HTTP redirect following. On API 29 and later with an LTE reading, getNetworkTypeTag calls
 * checkServiceState, which gets the default data subscription's ServiceState and replaces the type
 * with 10013 when its text contains a carrier mark. followRedirects reads its limit from config
 * and reports both redirect outcomes to ReportManager.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * Returns networkType unchanged when phone state access is disabled in device config, when no
     * mark is found, or when any step throws.
     */
    public static int checkServiceState(Context context, int networkType) {
        if (SdkContext.getInstance().getDeviceConfig().isPhoneStateEnabled()) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                int defaultDataSubId = getDefaultDataSubId();
                // With no default data subscription (id -1) or a failed reflective lookup, falls
                // back to the TelephonyManager's own service state.
                ServiceState serviceState = defaultDataSubId == -1 ? null : getServiceStateForSubscription(telephonyManager, defaultDataSubId);
                if (serviceState == null) {
                    serviceState = telephonyManager.getServiceState();
                }
                if (serviceState != null && hasCarrierMark(serviceState.toString())) {
                    return 10013;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return networkType;
    }

    /**
     * Follows a configured number of 301, 302 or 303 redirects by hand, returning the last
     * connection after connect() has been called on it, or null for null input.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection httpURLConnection) throws IOException {
        HttpURLConnection result = null;
        if (httpURLConnection != null) {
            // Defaults to 3. The loop ends with i equal to this limit only after following that
            // many redirects, which is then treated as a failure; a configured 0 therefore throws
            // without connecting.
            int maxRedirects = SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 48), 3);
            HttpURLConnection current = httpURLConnection;
            int i = 0;
            // Timeouts and request properties are captured before the original connects, because
            // URLConnection does not allow reading request properties after connecting; each new
            // connection gets them again.
            int connectTimeout = httpURLConnection.getConnectTimeout();
            int readTimeout = httpURLConnection.getReadTimeout();
            Map<String, List<String>> requestProperties = httpURLConnection.getRequestProperties();
            while (i < maxRedirects) {
                current.connect();
                int responseCode;
                try {
                    responseCode = current.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    throw new IOException(e.getMessage());
                }
                if (!isRedirectCode(responseCode)) {
                    break;
                }
                String headerField = current.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                current.disconnect();
                // The target is resolved against the current URL, so a relative Location value
                // works.
                current = (HttpURLConnection) new URL(current.getURL(), headerField).openConnection();
                current.setConnectTimeout(connectTimeout);
                current.setReadTimeout(readTimeout);
                if (requestProperties != null) {
                    for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                        String key = entry.getKey();
                        List<String> values = entry.getValue();
                        if (values != null && !values.isEmpty()) {
                            for (String value : values) {
                                current.addRequestProperty(key, value);
                            }
                        }
                    }
                }
                i++;
            }
            if (i == maxRedirects) {
                // Report 100322 carries the limit; the thrown message includes the limit and the
                // last URL reached.
                ReportManager.report(100322, null, Integer.valueOf(maxRedirects));
                StringBuilder sb = new StringBuilder();
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 37));
                sb.append(maxRedirects);
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 93));
                sb.append(current.getURL());
                throw new IOException(sb.toString());
            }
            // Report 100342 is only sent when at least one redirect was followed, carrying the
            // count plus the original and final URLs.
            if (i > 0) {
                ReportParams reportParams = new ReportParams();
                reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 234), httpURLConnection.getURL().toString());
                reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 254), current.getURL().toString());
                ReportManager.reportWithParams(100342, null, Integer.valueOf(i), reportParams);
            }
            result = current;
        }
        return result;
    }

    /**
     * True only for a non-null context whose active network reports both isConnected() and state
     * CONNECTED; any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean z = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 199));
            if (connectivityManager != null) {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                            && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        z = true;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return z;
    }

    /**
     * Returns the network type as a decimal string only when the active network is of type 0
     * (mobile); otherwise, or on any exception, returns null.
     */
    public static String getNetworkTypeTag() {
        Context context = SdkContext.getInstance().getContext();
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 246))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != 0) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 70));
            int networkType = telephonyManager.getNetworkType();
            // A type of 0 (unknown) from TelephonyManager falls back to the active network's
            // subtype.
            if (networkType == 0) {
                networkType = activeNetworkInfo.getSubtype();
            }
            // Type 13 is LTE; on API 29 and later, and when the config value (default 1) equals 1,
            // checkServiceState may replace it with 10013.
            if (networkType == 13 && Build.VERSION.SDK_INT >= 29) {
                if (SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 240), 1) == 1) {
                    networkType = checkServiceState(context, networkType);
                }
            }
            return "" + networkType;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * True when the text is non-empty and contains either of two decrypted marker strings.
     */
    public static boolean hasCarrierMark(String str) {
        return !TextUtils.isEmpty(str) && (str.contains(HexDecryptUtils.decrypt(new byte[]{}, 26))
                || str.contains(Base64DecryptUtils.decrypt(new byte[]{}, 167)));
    }

    // Reads the service state of the given subscription through a hidden TelephonyManager method.
    private static ServiceState getServiceStateForSubscription(TelephonyManager telephonyManager, int subId) {
        String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 81);
        try {
            Method declaredMethod = TelephonyManager.class.getDeclaredMethod(methodName, new Class[]{
                Integer.TYPE
            });
            declaredMethod.setAccessible(true);
            return (ServiceState) declaredMethod.invoke(telephonyManager, new Object[]{
                Integer.valueOf(subId)
            });
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 below API 24, where getDefaultDataSubscriptionId is not available; callers treat
     * -1 as no subscription.
     */
    public static int getDefaultDataSubId() {
        return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    /**
     * Codes 307 and 308 are not included, so followRedirects returns such responses as final.
     */
    public static boolean isRedirectCode(int i) {
        return i == 302 || i == 301 || i == 303;
    }
}
