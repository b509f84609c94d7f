/*
 * Builds an MD5 request signature from the method, URL, named parameters and an app key. Pairs
 * with a null or empty name are dropped, and a repeated name keeps its last value. The remaining
 * pairs are URL-encoded and joined in sorted name order, then the key is appended and the whole
 * string is hashed.
 */
package app.net;

import app.ads.util.Md5Utils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import network.HeaderPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 签名
 */
public final class RequestSigner {

    public static String buildSignature(String method, String url, List<HeaderPair> paramList, final String appKey) {
        final StringBuilder ret = new StringBuilder();
        final StringBuilder params = new StringBuilder();

        // With a null list, method and url are left out, and only the trailing text and appKey are
        // hashed.
        if (paramList != null) {
            ret.append(HexDecryptUtils.decrypt(new byte[]{}, 239));
            ret.append(Base64DecryptUtils.decrypt(new byte[]{}, 76));
            ret.append(method);
            ret.append(HexDecryptUtils.decrypt(new byte[]{}, 65));
            ret.append(url);
            ret.append(HexDecryptUtils.decrypt(new byte[]{}, 46));
            HashMap<String, HeaderPair> map = new HashMap<String, HeaderPair>();
            List<String> nameList = new ArrayList<String>();
            Iterator<HeaderPair> pairIterator = paramList.iterator();

            while (pairIterator.hasNext()) {
                HeaderPair pair = pairIterator.next();
                if ((pair != null) && (!TextUtils.isEmpty(pair.getName()))) {
                    String name = pair.getName();
                    // Each name is recorded once so a duplicate does not appear twice after
                    // sorting. The put below lets the later pair's value replace the earlier one.
                    if (!map.containsKey(name)) {
                        nameList.add(name);
                    }

                    map.put(name, pair);
                }
            }

            // parameters are signed in name order
            Collections.sort(nameList);
            Iterator<String> nameIterator = nameList.iterator();

            while (nameIterator.hasNext()) {
                String name = nameIterator.next();
                // The joiner goes only between pairs, never before the first.
                if (params.length() > 0) {
                    params.append(HexDecryptUtils.decrypt(new byte[]{}, 44));
                }

                params.append(URLEncoder.encode(name));
                params.append(HexDecryptUtils.decrypt(new byte[]{}, 22));
                String value = map.get(name).getValue();
                // The single-argument encode uses the platform default charset.
                value = URLEncoder.encode(value);
                params.append(value);
            }
        }

        // appKey comes after all encoded parameters, so the same parameters signed with another
        // key hash differently.
        ret.append(params.append(Base64DecryptUtils.decrypt(new byte[]{}, 162)).append(appKey));
        return Md5Utils.md5(ret.toString());
    }
}
