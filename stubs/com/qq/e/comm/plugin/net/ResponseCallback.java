// Stand-in for the ad SDK's network callback (com.qq.e.comm.plugin.net.ResponseCallback).
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

public interface ResponseCallback {
    void onResponse(Request request, Response response);

    void onError(Exception e);
}
