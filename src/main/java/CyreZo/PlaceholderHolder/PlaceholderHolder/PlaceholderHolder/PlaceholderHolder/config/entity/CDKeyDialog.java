/*
 * Config entity that keeps a parsed JSON root and reads an array and a nested object from it under
 * decrypted keys; getDebugOn exposes that array only when the inherited sdk-debug check passes and
 * the array has entries.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.config.entity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.log.Logger3;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.config.base.AnalyticsManager;

public class CDKeyDialog extends AnalyticsManager {

    public JSONObject enabled;//所有字段的父字段
    public JSONArray debugOn;
    public JSONObject sdkDebug;

    /**
     * Passes the raw JSON text to the base class; the fields stay null until parse assigns them.
     */
    public CDKeyDialog(String json) throws JSONException {
        super(json);
    }

    public static CDKeyDialog create(String json) throws JSONException {
        return new CDKeyDialog(json);
    }

    public JSONObject getSdkDebug() {
        return this.sdkDebug;
    }

    /**
     * Yields null unless isSdkDebug holds and the array is non-empty, so callers never receive an
     * empty array.
     */
    public JSONArray getDebugOn() {
        if (!isSdkDebug() || !hasDebugOn())
            return null;
        return this.debugOn;
    }

    @Override
    public boolean hasDebugOn() {
        // A null array and a zero-length array both count as absent.
        return this.debugOn != null && this.debugOn.length() > 0;
    }

    @Override
    public void parse(JSONObject data) {
        try {
            enabled = data;
            enabled.optString(Base64DecryptUtils.decrypt(new byte[]{}, 64));
            debugOn = enabled.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 187));
            sdkDebug = enabled.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            enabled.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 160));
        } catch (Exception e) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                    Base64DecryptUtils.decrypt(new byte[]{}, 239), e);
        }

    }

}
