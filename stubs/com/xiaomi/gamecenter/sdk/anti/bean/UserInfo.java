// Stand-in for the platform SDK's anti-addiction player record (outside code).
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    public final String userId, accountId, sessionId;
    public String token;
    public boolean verified;

    public UserInfo(String userId, String accountId, String sessionId) {
        this.userId = userId;
        this.accountId = accountId;
        this.sessionId = sessionId;
    }

    public void setToken(String token) { this.token = token; }
    public void setVerified(boolean verified) { this.verified = verified; }
}
