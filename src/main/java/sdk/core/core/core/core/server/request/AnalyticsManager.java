/*
 * Reads the common code, message and subCode fields of a server reply from a JSON string, and
 * leaves extra fields and the content check to subclasses.
 */
package sdk.core.core.core.core.server.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsManager {
    /**
     * code defaults to -1 when the field is missing, so such a reply never counts as a success.
     */
    public int code = -1;
    public String message;
    public int subCode = 0;

    public AnalyticsManager(String json) throws JSONException {
        // Malformed JSON throws JSONException here. parseExtra runs inside this constructor,
        // before subclass field initializers, which run afterwards and can overwrite what it set.
        JSONObject jsonObject = new JSONObject(json);
        this.code = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 21), -1);
        this.message = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 113), "");
        this.subCode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 210), 0);
        parseExtra(jsonObject);
    }

    /**
     * Success means code is exactly 0, and subCode plays no part in it.
     */
    public final boolean isSuccess() {
        return this.code == 0;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getSubCode() {
        return this.subCode;
    }

    public abstract boolean hasContent();

    public abstract void parseExtra(JSONObject jsonObject);
}
