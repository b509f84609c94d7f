/*
 * Holds connect, write and read timeouts, each 60 by default, plus request headers. toString joins
 * them with fixed labels and a closing brace. The headers map is a LinkedHashMap, so headers print
 * in the order they were put.
 */
package app.net2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptions {
    public int connectTimeout = 60;
    public int writeTimeout = 60;
    public int readTimeout = 60;

    // 使用LinkedHashMap，保证Map顺序与put的一致
    public Map<String, String> headers = new LinkedHashMap<String, String>();

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 190) + connectTimeout +
                Base64DecryptUtils.decrypt(new byte[]{}, 228) + headers +
                Base64DecryptUtils.decrypt(new byte[]{}, 242) + readTimeout +
                Base64DecryptUtils.decrypt(new byte[]{}, 157) + writeTimeout +
                '}';
    }

}
