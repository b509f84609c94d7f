package app.reflect;

import android.text.TextUtils;

import app.rom.RomDetector;

// Reads Android system properties
public final class PropertyReader {

    private PropertyReader() {
    }

    // The property's value, null when it is not set
    public static String lookup(String key) {
        String value = RomDetector.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static String read(String key, String defaultValue) {
        String value = lookup(key);
        return value == null ? defaultValue : value;
    }
}
