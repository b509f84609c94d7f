/*
 * A checked exception that carries only a message, for malformed APK input.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ApkFormatException extends Exception {
    public ApkFormatException(String message) {
        super(message);
    }
}
