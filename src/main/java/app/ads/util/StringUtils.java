/*
 * Null-tolerant string helpers: null and zero length both count as empty, and nullToEmpty turns
 * null into an empty string.
 */
package app.ads.util;

public final class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }


    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
