/*
 * Request payload that carries a name, a version and an extra string, plus the AdLoadListener that
 * AdLoader notifies when there is no network.
 */
package model;

import ad.loader.request.AdLoadListener;
import app.ads.sdk.core.internal.util.AdLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class JsonPayload {

    public int version = 1;
    public String name;
    public String extra;
    public JSONObject json;
    public AdLoadListener source;

    /**
     * Serializes this payload to a JSON string.
     */
    @Override
    public String toString() {
        // A preset json object wins outright, so name, version and extra are ignored once json is
        // set.
        if (json != null) {
            return json.toString();
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put(HexDecryptUtils.decrypt(new byte[]{} , 131),name);
            ret.put(Base64DecryptUtils.decrypt(new byte[]{} , 208),version);
            ret.put(HexDecryptUtils.decrypt(new byte[]{} , 247),extra);
            return ret.toString();
        } catch (Exception e) {
            AdLogger.error(HexDecryptUtils.decrypt(new byte[]{} , 1), Base64DecryptUtils.decrypt(new byte[]{} , 54), e);
        }
        return null;
    }
}
