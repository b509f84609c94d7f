/*
 * Converts strings to and from Base64 text through Base64Codec, using the platform default charset
 * for the bytes in both directions.
 */
package app.util;

/**
 * 字符串编解码
 */
public final class StringCodec {

    /**
     * 解码
     */
    public static String decode(String s) {
        byte[] bytes = Base64Codec.decode(s);
        return bytes != null ? new String(bytes) : "";
    }

    /**
     * 编码
     */
    public static String encode(String s) {
        return Base64Codec.encode(s.getBytes());
    }
}
