/*
 * Base for parsed server replies. The constructor reads code, message and status from the JSON
 * body, defaulting to -1, an empty string and 0, then hands the same object to the subclass's
 * parseBody.
 */
package network;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    public int code = -1;
    public String message;
    public int status = 0;

    public BaseResponse(String str) throws JSONException {
        JSONObject json = new JSONObject(str);
        this.code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 173), -1);
        this.message = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 81), "");
        this.status = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 233), 0);
        // Runs from the superclass constructor, so subclass field initializers have not yet run
        // when parseBody executes.
        parseBody(json);
    }

    public final int getStatus() {
        return this.status;
    }

    public abstract boolean isValid();

    public final String getMessage() {
        return this.message;
    }

    /**
     * A body with no code field keeps the default of -1 and so is not OK.
     */
    public final boolean isOk() {
        return this.code == 0;
    }

    public abstract void parseBody(JSONObject json);
}
