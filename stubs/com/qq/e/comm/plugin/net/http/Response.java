// Stand-in for the ad SDK's HTTP response (com.qq.e.comm.plugin.net.http.Response).
package com.qq.e.comm.plugin.net.http;

public interface Response {
    int getStatusCode();
}
