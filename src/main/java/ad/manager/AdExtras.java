/*
 * Wraps a string-to-string parameter map parsed from JSON text and reads entries from it, with an
 * empty string as the default. Until parseParams accepts a map, params stays null and every getter
 * returns "".
 */
package ad.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.SpUtils;

import java.util.HashMap;

public class AdExtras {
    public HashMap<String, String> params = null;

    public String getParam(String keyParam) {
        String value = null;

        if (params != null) {

            value = params.get(keyParam);

        }

        if (value == null) {
            value = "";
        }
        return value;
    }

    public boolean parseParams(String paramsStr) {

        // A parsed map that lacks the required decrypted key is rejected, and any previously
        // accepted params are kept unchanged.
        HashMap<String, String> parsedMap = SpUtils.jsonToStringMap(paramsStr);
        if (parsedMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
            params = parsedMap;
            return true;
        }

        return false;

    }

    public String getPrimaryParam() {
        return getParam(Base64DecryptUtils.decrypt(new byte[]{}, 211));
    }

    public String getSecondaryParam() {
        return getParam(HexDecryptUtils.decrypt(new byte[]{}, 173));
    }
}
