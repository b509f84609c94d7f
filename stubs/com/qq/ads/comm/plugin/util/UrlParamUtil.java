// Stand-in for the ad SDK's URL parameter helper of this package (not in the tree) (com.qq.ads.comm.plugin.util.UrlParamUtil): appends key=value to the query.
package com.qq.ads.comm.plugin.util;

import android.net.Uri;

public final class UrlParamUtil {
    public static String addParameter(String url, String key, String value) {
        if (url == null || key == null || key.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String setParameter(String url, String key, String value) {
        return addParameter(url, key, value);
    }

    public static String appendParam(String url, String key, String value) {
        return addParameter(url, key, value);
    }

    public static boolean isValidParam(String url, String key, String value) {
        if (url == null || key == null || key.isEmpty()) {
            return false;
        }
        return value != null && value.equals(Uri.parse(url).getQueryParameter(key));
    }
}
