// Stand-in for the ad SDK's plain HTTP request (com.qq.e.comm.plugin.net.http.DefaultRequest): holds what the caller gives.
package com.qq.e.comm.plugin.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultRequest implements Request {
    private final String url;
    private final Method method;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public DefaultRequest(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers;
    }
}
