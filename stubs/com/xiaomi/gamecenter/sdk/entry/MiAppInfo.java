// Stand-in for the platform SDK's app registration info (outside code).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId = "";

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
}
