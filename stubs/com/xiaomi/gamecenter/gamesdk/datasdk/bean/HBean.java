// Stand-in for the platform SDK data-report module's report header (outside code): keeps what it is set.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.HashMap;
import java.util.Map;

public class HBean {
    public final Map<String, Object> values = new HashMap<>();

    public void setSdkType(int v) { values.put("sdkType", v); }
    public void setAndroid(String v) { values.put("android", v); }
    public void setOs(String v) { values.put("os", v); }
    public void setLang(String v) { values.put("lang", v); }
    public void setRegion(String v) { values.put("region", v); }
    public void setTimeZone(String v) { values.put("timeZone", v); }
    public void setImeiMd5(String v) { values.put("imeiMd5", v); }
    public void setImeiSha1(String v) { values.put("imeiSha1", v); }
    public void setImeiSha2(String v) { values.put("imeiSha2", v); }
    public void setUa(String v) { values.put("ua", v); }
    public void setOaid(String v) { values.put("oaid", v); }
    public void setDevAppId(String v) { values.put("devAppId", v); }
    public void setSdkJarVersion(String v) { values.put("sdkJarVersion", v); }
    public void setSdkServiceVersion(String v) { values.put("sdkServiceVersion", v); }
    public void setClientVersion(String v) { values.put("clientVersion", v); }
    public void setLocalTime(long v) { values.put("localTime", v); }
    public void setNetwork(String v) { values.put("network", v); }
    public void setFuid(String v) { values.put("fuid", v); }
}
