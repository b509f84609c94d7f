/*
 * Holds eight report values for a download task and turns them into a JSON string. The constructor
 * sets mainHandler, ads, loggerDir and appContext, and init sets the other four later. If toJson
 * runs before init, hookErrorEvent is written as 0, and Android's JSONObject.put leaves out the
 * null string fields.
 */
package ads.base.core.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractDownloadTask {
    public String appContext;
    public String workHandler;
    public String debugOn;
    public String sdkDebug;
    public int hookErrorEvent;
    public String ads;
    public String mainHandler;
    public String loggerDir;

    public AbstractDownloadTask(final String mainHandler, final String ads, final String loggerDir,
                                final String appContext) {
        this.mainHandler = mainHandler;
        this.ads = ads;
        this.loggerDir = loggerDir;
        this.appContext = appContext;
    }

    /**
     * The parameters go into fields with different names: getSlotPlacement to workHandler, adsId
     * to debugOn, activityMap to sdkDebug and isSlotContainer to hookErrorEvent.
     */
    public void init(final String getSlotPlacement, final String adsId, final String activityMap,
                     final int isSlotContainer) {
        this.workHandler = getSlotPlacement;
        this.debugOn = adsId;
        this.sdkDebug = activityMap;
        this.hookErrorEvent = isSlotContainer;
    }

    public String getMainHandler() {
        return mainHandler;
    }

    /**
     * Each key comes from a decrypt call with its own int argument, and each call puts one field.
     * If any put throws JSONException, the stack trace is printed and the empty string is
     * returned, not partial JSON.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 74), hookErrorEvent);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 185), workHandler);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 45), debugOn);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 108), sdkDebug);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 105), mainHandler);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 71), ads);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 18), loggerDir);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 90), appContext);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
