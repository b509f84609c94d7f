/*
 * Builds a key-sorted query string and signs it with MD5 over the query followed by the secret,
 * written as lowercase hex.
 */
package app.sdk.core;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Request parameters as a sorted query string, and their MD5 signature with the app secret. */
public class ParamSigner {
    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys, so {b=2, a=1} becomes a=1&b=2 whatever the caller's map order;
        // values are not URL-encoded and a null value becomes an empty string.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> params, String secret) throws Exception {
        // The secret is appended with no separator; empty params sign the secret alone.
        byte[] digest = MessageDigest.getInstance("MD5").digest((buildQuery(params) + secret).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte gives two hex digits, so the result is 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
