/*
 * Holds update settings read once from a string map: five text fields default to an empty string
 * when their key is absent, and three numeric fields are parsed from text. With a null map, every
 * field keeps its Java default (null, 0, false). The enabled and downloaded flags never come from
 * the map and change only through their setters.
 */
package app.update.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AppConfig {
    public String appId;
    public String packageUrl;
    public String token;
    public String channel;
    public String secret;
    public int retryCount;
    public int timeout;
    /**
     * Both flags start false and are set only through setEnabled and setDownloaded.
     */
    public boolean enabled;
    public boolean downloaded;
    public int redirectMode;

    public AppConfig(HashMap<String, String> configMap) {
        if (configMap != null) {
            this.appId = lookup(configMap,
    HexDecryptUtils.decrypt(new byte[]{}, 181),
    ""
);
            this.packageUrl = lookup(configMap,
                    Base64DecryptUtils.decrypt(new byte[]{}, 200),
                    ""
            );
            this.token = lookup(configMap,
                    Base64DecryptUtils.decrypt(new byte[]{}, 159),
                    ""
            );
            this.channel = lookup(configMap,
                    Base64DecryptUtils.decrypt(new byte[]{}, 23),
                    ""
            );
            this.secret = lookup(configMap,
                    HexDecryptUtils.decrypt(new byte[]{}, 80),
                    ""
            );
            // Integer.parseInt throws NumberFormatException unless the text, found or default, is
            // a plain decimal integer: "3" gives 3, but " 3" or "" throws and aborts construction.
            this.retryCount = Integer.parseInt(lookup(configMap,
                    HexDecryptUtils.decrypt(new byte[]{}, 78),
                    HexDecryptUtils.decrypt(new byte[]{}, 139)
            ));
            this.timeout = Integer.parseInt(lookup(
    configMap, 
    HexDecryptUtils.decrypt(new byte[]{}, 241), 
    Base64DecryptUtils.decrypt(new byte[]{}, 41)
));
            this.redirectMode = Integer.parseInt(lookup(
    configMap, 
    Base64DecryptUtils.decrypt(new byte[]{}, 137), 
    Base64DecryptUtils.decrypt(new byte[]{}, 208)
));
        }
    }

    /**
     * Uses containsKey rather than a null check, so a key present with a null value returns null,
     * not the default; for the numeric fields, Integer.parseInt then throws.
     */
    public final String lookup(HashMap<String, String> configMap, String key, String defaultValue) {
        return configMap.containsKey(key) ? configMap.get(key) : defaultValue;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setDelayMillis(long delayMillis) {
    }

    public int getRedirectMode() {
        return redirectMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getChannel() {
        return channel;
    }

    public String getSecret() {
        return secret;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
