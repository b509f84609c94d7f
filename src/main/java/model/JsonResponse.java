/*
 * parseBody stores the JSON root and pulls out an item array and a data object. getItems returns
 * the items only when isOk and isValid both hold, so an error status, a missing array or an empty
 * array all yield null.
 */
package model;

import network.BaseResponse;
import app.ads.sdk.core.internal.util.AdLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseResponse {

    public JSONArray items;
    public JSONObject data;
    public JSONObject root;

    public JsonResponse(String responseBodyString) throws JSONException {
        super(responseBodyString);
    }

    public static JsonResponse parse(String responseBodyString) throws JSONException {
        return new JsonResponse(responseBodyString);
    }
    @Override
    public boolean isValid() {
        return items != null && items.length() > 0;
    }

    public JSONArray getItems() {
        if (!isOk() || !isValid()) {
            return null;
        } else {
            return items;
        }
    }

    public JSONObject getData() {
        // Unlike getItems, getData applies no status check, so it can return data from an error
        // response.
        return data;
    }

    @Override
    public void parseBody(JSONObject body) {
        try {
            this.root = body;

            body.optString(Base64DecryptUtils.decrypt(new byte[]{} , 23));
            // The opt lookups return null for a missing or wrongly typed key instead of throwing,
            // so items or data can stay null.
            items = root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{} , 167));
            data = root.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{} , 124));
            root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{} , 245));
        } catch (Exception e) {
            AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{} , 106), Base64DecryptUtils.decrypt(new byte[]{} , 84), e);
        }
    }
}
