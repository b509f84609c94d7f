/*
 * Holds the text and link fields of a single ad and serializes them to a flat JSON string. The
 * constructor sets the descriptive fields and setDetails fills in the image, click, icon and type.
 * toJsonString writes all eight fields under decrypted key names.
 */
package ad.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public String imageUrl;
    public String clickUrl;
    public String iconUrl;
    public String title;
    public String adId;
    public String description;
    public String appName;

    public int adType;

    public AdInfo(String title, String adId, String description, String appName) {

        this.title = title;
        this.adId = adId;
        this.description = description;

        this.appName = appName;
    }


    public String getAdId() {
        return adId;
    }


    public void setDetails(String image, String clickUrl, String iconUrl, int adType) {
        this.imageUrl = image;
        this.clickUrl = clickUrl;
        this.iconUrl = iconUrl;
        this.adType = adType;

    }

    public String toJsonString() {

        // JSONObject.put with a null value drops the key. So any URL or text field that is still
        // null, for example when setDetails was never called, is left out of the output instead of
        // being written as null. adType is always written, as 0 unless set.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 168), adType);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 118), imageUrl);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 65), clickUrl);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), iconUrl);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), title);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 218), adId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), description);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), appName);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }


    }
}
