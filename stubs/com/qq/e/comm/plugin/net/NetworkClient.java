// Stand-in for the ad SDK's network client (com.qq.e.comm.plugin.net.NetworkClient): sends nothing; every request ends in the callback's onError.
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import java.io.IOException;

public final class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void submit(Request request, NetworkTask.Priority priority, ResponseCallback callback) {
        if (callback != null) {
            callback.onError(new IOException("not sent: " + request.getUrl()));
        }
    }
}
