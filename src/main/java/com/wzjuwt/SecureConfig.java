package com.wzjuwt;

import com.config.RemoteConfig;

import app.util.Base64Codec;

// Values of the online config under the names some callers use; handed on to RemoteConfig
public final class SecureConfig {

    private SecureConfig() {
    }

    public static String getString(String key) {
        return RemoteConfig.getValue(key);
    }

    public static String fetchValue(String key) {
        return RemoteConfig.getValue(key);
    }

    // The text in Base64
    public static String encode(String text) {
        return text == null ? "" : Base64Codec.encode(text.getBytes());
    }
}
