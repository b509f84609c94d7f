/*
 * Helpers for URL query strings. hasQueryParam checks the parameter names already in a URL.
 * replaceParam and replaceParams rewrite parameter values inside a URL by regex substitution.
 * buildQuery turns name/value pairs into an encoded query string. replaceParams passes each map
 * entry through replaceParam in turn, so each substitution works on the URL left by the previous
 * one, and no method keeps state between calls.
 */
package CyreZo.sdk.core.base.common.utils.helpers;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.HeaderPair;
import sdk.core.lib.ui.log.Logger4;

public class AbstractDownloadTask {
    /**
     * Returns true as soon as any listed name is among the URL's query parameter names. It returns
     * false for an empty or null URL or list, for a URL that fails to parse, and for a URL without
     * a query.
     */
    public static boolean hasQueryParam(String url, List<String> names)
    {
        if (!TextUtils.isEmpty(url) && names != null && !names.isEmpty()) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            if (uri == null) {
                return false;
            }
            Set<String> queryNames = uri.getQueryParameterNames();
            if (queryNames != null && !queryNames.isEmpty()) {
                Iterator<String> iterator = names.iterator();
                while (iterator.hasNext()) {
                    if (queryNames.contains(iterator.next())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both url and key are trimmed, and the trimmed url is what comes back once a replacement
     * runs. An empty or null url or key returns the input untouched. A null value is written as
     * the text "null" through String.valueOf.
     */
    public static String replaceParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            String trimmedUrl = url.trim();
            String trimmedKey = key.trim();
            if (!TextUtils.isEmpty(trimmedUrl) && !TextUtils.isEmpty(trimmedKey)) {
                // Key and value are inserted literally into the pattern and the replacement.
                url = trimmedUrl.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 112) + Pattern.quote(trimmedKey)
                                + Base64DecryptUtils.decrypt(new byte[]{}, 66),
                        Matcher.quoteReplacement(trimmedKey) + Base64DecryptUtils.decrypt(new byte[]{}, 201)
                                + Matcher.quoteReplacement(String.valueOf(value)));
            }
        }

        return url;
    }

    /**
     * Null entries are skipped, and an entry with an empty or null key leaves the URL unchanged
     * because replaceParam rejects it. Entries are applied in the map's iteration order.
     */
    public static String replaceParams(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                url = replaceParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    /**
     * Pairs with a null value are left out, and a null list yields an empty string. Each name and
     * value is URL-encoded, joined, and followed by a separator.
     */
    public static String buildQuery(List<HeaderPair> params) {
        StringBuffer buffer = new StringBuffer();
        if (params != null) {
            for (HeaderPair param : params) {
                try {
                    if (param.getValue() == null) {
                        continue;
                    }

                    // The charset name handed to URLEncoder.encode comes from a decrypted string;
                    // an unsupported name throws and lands in the catch below.
                    buffer.append(URLEncoder.encode(param.getName(), Base64DecryptUtils.decrypt(new byte[]{}, 147)));
                    buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 80));
                    buffer.append(URLEncoder.encode(param.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 234)));
                    buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 255));
                } catch (Exception e) {
                    // One failing pair aborts the whole build: the error and the pair are both
                    // logged, and null is returned instead of a partial query.
                    String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 99) + e.toString();
                    Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 148), errorMessage);

                    String paramMessage = Base64DecryptUtils.decrypt(new byte[]{}, 180) + param.toString();
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 250), paramMessage);
                    return null;
                }
            }
        }
        // Drop the trailing separator.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
}
