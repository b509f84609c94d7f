// Stand-in for the platform SDK's real-name status answer (outside code): reads the fields from the JSON given.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int getErrorCode() { return json.optInt("errcode", -1); }
    public boolean isVerified() { return json.optBoolean("verified"); }
    public String getToken() { return json.optString("token"); }
}
