// Stand-in for the ad SDK's HTTP request (com.qq.e.comm.plugin.net.http.Request): a URL, a method, a body and headers.
package com.qq.e.comm.plugin.net.http;

import java.util.Map;

public interface Request {
    enum Method {
        GET, POST
    }

    String getUrl();

    void addHeader(String name, String value);

    Map<String, String> getHeaders();
}
