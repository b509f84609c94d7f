/*
 * Builds a request signature. The input is a fixed prefix, two caller parts, the params
 * deduplicated by key and sorted, and a tail, and the result is passed to Digests.digest. Changing
 * any separator, the ordering or the encoding changes the digest.
 */
package CyreZo.sdk.core.base.common.utils.helpers;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import CyreZo.sdk.core.base.common.data.param.RequestParam;
import CyreZo.sdk.core.base.common.utils.Digests;

public final class CDKeyDialog {
    // Digests the header parts, the params sorted by key and the tail.
    public static String buildSign(String firstPart, String secondPart, List<RequestParam> params, String tail) {
        StringBuilder assembleString = new StringBuilder();
        StringBuilder queryString = new StringBuilder();

        // With a null list the prefix, firstPart and secondPart are all left out, so only the
        // final separator and the tail are digested.
        if (params != null) {
            assembleString.append(Base64DecryptUtils.decrypt(new byte[]{}, 157));
            assembleString.append(HexDecryptUtils.decrypt(new byte[]{}, 63));
            assembleString.append(firstPart);
            assembleString.append(HexDecryptUtils.decrypt(new byte[]{}, 40));
            assembleString.append(secondPart);
            assembleString.append(HexDecryptUtils.decrypt(new byte[]{}, 162));

            HashMap<String, RequestParam> paramMap = new HashMap<>();
            List<String> keys = new ArrayList<>();

            for (RequestParam param : params) {
                if ((param != null) && (!TextUtils.isEmpty(param.getKey()))) {
                    String key = param.getKey();
                    // A repeated key keeps its first place in keys, but the map holds the last
                    // param, so the last value wins. For example, b=2, a=1, a=3 is signed as a=3
                    // then b=2.
                    if (!paramMap.containsKey(key)) {
                        keys.add(key);
                    }
                    paramMap.put(key, param);
                }
            }

            // Natural String order compares UTF-16 code units, so uppercase keys sort before
            // lowercase ones.
            Collections.sort(keys);

            for (String key : keys) {
                if (queryString.length() > 0) {
                    queryString.append(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                }
                // The one-argument URLEncoder.encode uses the platform default charset.
                queryString.append(URLEncoder.encode(key));
                queryString.append(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                queryString.append(URLEncoder.encode(paramMap.get(key).getValue()));
            }
        }

        return Digests.digest(assembleString.append(queryString.append(HexDecryptUtils.decrypt(new byte[]{}, 50))
                .append(tail).toString()).toString());
    }
}
