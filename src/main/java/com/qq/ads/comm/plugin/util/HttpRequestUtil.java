/*
 * Sends fire-and-forget GET requests through the shared NetworkClient. The three shorter methods
 * only fill in defaults and delegate down the chain to requestUrlWithHeaders. The status or
 * failure goes to the caller's callback or, without one, is only logged.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.NetworkCallback;
import com.qq.e.comm.plugin.net.NetworkClient;
import com.qq.e.comm.plugin.net.NetworkTask;
import com.qq.e.comm.plugin.net.http.HttpRequest;
import com.qq.e.comm.plugin.net.http.HttpResponse;
import com.qq.e.comm.plugin.net.http.SimpleRequest;

import java.util.Map;

public class HttpRequestUtil {

    /**
     * Defaults to high priority, no headers and no callback.
     */
    public static void requestUrl(String str) {
        requestUrlWithListener(str, true, null);
    }

    public static void requestUrlWithPriority(String str, boolean z) {
        requestUrlWithListener(str, z, null);
    }

    public static void requestUrlWithListener(String str, boolean z, NetworkCallback callback) {
        requestUrlWithHeaders(str, z, null, callback);
    }

    /**
     * z set to true submits at High priority and false at Low. Each map entry is added to the
     * request as a header.
     */
    public static void requestUrlWithHeaders(final String str, boolean z, Map<String, String> map, NetworkCallback callback) {
        // A null or empty URL is only logged: nothing is submitted, and a supplied callback is
        // never invoked.
        if (TextUtils.isEmpty(str)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 188), new Object[0]);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 212) + str, new Object[0]);
            HttpRequest request = new SimpleRequest(str, HttpRequest.Method.GET, null);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
            String description = Logger2.describeRequest(request);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 214), description);
            // Without a caller-supplied callback, only the outcome is logged
            NetworkClient.getInstance().submit(request, z ? NetworkTask.Priority.High : NetworkTask.Priority.Low, callback == null ? new NetworkCallback() {
                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    // Logs the URL and status code; the response body is ignored.
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 169) + str
                            + Base64DecryptUtils.decrypt(new byte[]{}, 0) + response.getStatusCode(), new Object[0]);
                }

                @Override
                public void onException(Exception exception) {
                    // Logs through print with the URL and the exception message, which may be
                    // null.
                    Logger2.print(Base64DecryptUtils.decrypt(new byte[]{}, 218) + str
                            + HexDecryptUtils.decrypt(new byte[]{}, 71) + exception.getMessage());
                }
            } : callback);
        }
    }
}
