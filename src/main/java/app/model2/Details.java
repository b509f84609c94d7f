/*
 * Mutable holder for seven strings: user, game, channel, token, role, server and device. It has
 * public fields plus plain getters and setters that neither validate nor transform values.
 * toString puts a decrypted label before each field.
 */
package app.model2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Details {
    /**
     * The fields are public, so callers can bypass the setters; none is final and any of them may
     * stay null.
     */
    public String userId;
    public String gameName;
    public String channelId;
    public String token;
    public String roleName;
    public String serverId;
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        // Prints the fields in an order that differs from the declarations: user, device, channel,
        // game, role, server, token. Each value is closed by a quote and the whole is ended by a
        // brace, and a null field prints as the text null.
        return HexDecryptUtils.decrypt(new byte[]{}, 129) + userId + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 85) + deviceId + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 59) + channelId + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 240) + gameName + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 238) + roleName + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 129) + serverId + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 105) + token + '\'' + '}';
    }
}
