/*
 * Parses a URL string down to its host name and tests that host against three fixed suffixes,
 * logging the parse failure and the extracted host through LogUtils.
 */
package app.ads.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URL;

public class HostUtils {

    /**
     * Any exception from parsing, including one from a null or malformed URL, is caught and logged
     * at error level, and an empty host is returned. The debug line is written in that case too.
     */
    public static String extractHost(String url) {
        String host = "";
        try {
            URL parsedUrl = new URL(url);
            host = parsedUrl.getHost();
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 53), e);
        }
        String debugMessage = Base64DecryptUtils.decrypt(new byte[]{}, 109) + host;
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 199), debugMessage);
        return host;
    }

    public static boolean isSpecialHost(String url) {
        String host = extractHost(url);
        // An empty host, whether from a failed parse or from a URL without a host, is never
        // treated as special.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Any one of the three suffixes is enough. endsWith compares case-sensitively.
        return host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 16)) ||
               host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 196)) ||
               host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 118));
    }
}
