/*
 * Report payload that serialises to JSON: a preset debugOn object is returned as is, otherwise
 * three fields are written under decrypted keys.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.config.entity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.log.Logger3;

public class ReportConfig {

    public String appContext;
    /**
     * Defaults to 1, so the serialised JSON carries 1 unless a caller overrides it.
     */
    public int mainHandler = 1;
    public String workHandler;

    /**
     * 不为空时toString直接返回它
     */
    public JSONObject debugOn;

    public CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.config.ConfigCenter sdkDebug;

    @Override
    public String toString() {
        if (debugOn != null) return debugOn.toString();

        JSONObject json;

        // org.json drops a key whose value is null, so an unset appContext or workHandler is left
        // out of the output.
        try {
            json = new JSONObject();
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 133), appContext);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), mainHandler);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), workHandler);
            return json.toString();
        } catch (Exception e) {
            // A failure is logged, and toString then returns null rather than throwing.
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 171),
                    Base64DecryptUtils.decrypt(new byte[]{}, 29), e);
        }
        return null;
    }
}
