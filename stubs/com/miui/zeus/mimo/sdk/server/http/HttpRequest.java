// Stand-in for the ad SDK's HTTP request (com.miui.zeus.mimo.sdk.server.http.HttpRequest): URL, method, headers (a(k, v), b())
// and form parameters (b(k, v), f()); c() is the method's name and e() the URL, as the request signer reads them.
package com.miui.zeus.mimo.sdk.server.http;

import java.util.ArrayList;
import java.util.List;

import network.HeaderPair;

public class HttpRequest {
    public enum Method {
        GET, POST
    }

    private String url;
    private Method method = Method.GET;
    private final List<HeaderPair> headers = new ArrayList<>();
    private final List<HeaderPair> params = new ArrayList<>();

    public static HttpRequest a(String url) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        return request;
    }

    public String a() {
        return url;
    }

    public void a(Method method) {
        this.method = method;
    }

    public void a(String name, String value) {
        headers.add(new HeaderPair(name, value));
    }

    public void b(String name, String value) {
        params.add(new HeaderPair(name, value));
    }

    public List<HeaderPair> b() {
        return headers;
    }

    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    public String e() {
        return url;
    }

    public List<HeaderPair> f() {
        return params;
    }
}
