/*
 * Turns bytes into lowercase hex, two digits per byte with the high nibble first; for example,
 * 0x0f gives 0f.
 */
package com.xiaomi.gamecenter.channel.st.st;

public final class HexUtils {
    private HexUtils() {
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
