/*
 * An IOException that carries only a message, thrown for a malformed zip layout.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ZipFormatException extends java.io.IOException {
    public ZipFormatException(String message) {
        super(message);
    }
}
