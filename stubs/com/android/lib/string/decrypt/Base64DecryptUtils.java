// Stand-in for the string-hiding runtime (outside code): decodes nothing and ignores the key,
// giving back the bytes it is handed as a string. The project's hidden strings stay hidden.
package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public class Base64DecryptUtils {
    public static String decrypt(byte[] bytes, int key) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
