/*
 * Plain data holder for one cached config row: a key, optional JSON extras, a signature value, a
 * source and a timestamp. toString joins decrypted label fragments with each field value, quoting
 * key, source and extras; null fields print as "null".
 */
package com.xiaomi.onetrack.cloudconfig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    public JSONObject extras;
    public long signature;
    public String source;
    public long timestamp;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 234) + key + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 35) + signature +
                HexDecryptUtils.decrypt(new byte[]{}, 216) + timestamp +
                HexDecryptUtils.decrypt(new byte[]{}, 35) + source + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 118) + extras +
                '\'' +
                "}";
    }
}
