// Stand-in for the ad SDK's app detail of an ad (com.qq.e.comm.plugin.model.AdDetail): holds what the parser sets.
package com.qq.e.comm.plugin.model;

public class AdDetail {
    public String name, version, developer, permissionUrl, privacyUrl;
    public long time;

    public void setName(String v) { name = v; }
    public void setVersion(String v) { version = v; }
    public void setTime(long v) { time = v; }
    public void setDeveloper(String v) { developer = v; }
    public void setPermissionUrl(String v) { permissionUrl = v; }
    public void setPrivacyUrl(String v) { privacyUrl = v; }
}
