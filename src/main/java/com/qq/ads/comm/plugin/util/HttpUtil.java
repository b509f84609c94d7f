/*
 * Sends HTTP GET requests through the SDK's NetworkClient, with an optional result callback. The
 * URL and the request's headers are logged before submission. The shorter overloads default sync
 * to true, extra headers to none and the callback to none, and all of them end in the
 * four-argument form. Here sync only chooses High or Low task priority; whether submit blocks
 * depends on NetworkClient.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

public class HttpUtil {

    public static void sendGetRequest(String url) {
        // The one-argument form uses sync = true, which means High priority.
        sendGetRequest(url, true, null);
    }

    public static void sendGetRequest(String url, boolean sync) {
        sendGetRequest(url, sync, null);
    }

    public static void sendGetRequest(String url, boolean sync, com.qq.e.comm.plugin.net.ResponseCallback listener) {
        sendGetRequest(url, sync, null, listener);
    }

    public static void sendGetRequest(final String url, boolean sync, Map<String, String> extraHeaders, com.qq.e.comm.plugin.net.ResponseCallback listener) {
        // A null or empty URL is logged and dropped, so no callback runs, not even
        // listener.onError.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 50), new Object[0]);
            return;
        }
        LogUtil.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 180) + url, new Object[0]);
        com.qq.e.comm.plugin.net.http.Request request = new com.qq.e.comm.plugin.net.http.DefaultRequest(url, com.qq.e.comm.plugin.net.http.Request.Method.GET, null);
        // Extra headers are added in the map's iteration order.
        if (extraHeaders != null) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The request is described and logged before it is submitted, so the logs show its headers
        // even if sending later fails.
        String headerStr = LogUtil.describe(request);
        LogUtil.logPair(HexDecryptUtils.decrypt(new byte[]{}, 3), headerStr);
        // without a caller-supplied callback the outcome is only logged
        com.qq.e.comm.plugin.net.NetworkClient.getInstance().submit(request, sync ? com.qq.e.comm.plugin.net.NetworkTask.Priority.High : com.qq.e.comm.plugin.net.NetworkTask.Priority.Low, listener == null ?
                new com.qq.e.comm.plugin.net.ResponseCallback() {

                    @Override
                    public void onResponse(com.qq.e.comm.plugin.net.http.Request request, com.qq.e.comm.plugin.net.http.Response response) {
                        // Logs only the URL and status code; the response body is not read here.
                        LogUtil.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 155) + url + HexDecryptUtils.decrypt(new byte[]{}, 217) + response.getStatusCode(), new Object[0]);
                    }

                    @Override
                    public void onError(Exception e) {
                        // e.getMessage() may be null, which string concatenation writes out as
                        // "null".
                        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 10) + url + Base64DecryptUtils.decrypt(new byte[]{}, 127) + e.getMessage());
                    }
                }

                : listener);
    }

}
