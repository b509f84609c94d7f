/*
 * Builds a configuration holder from a string map. The constructor looks up each string and
 * integer field under a key produced by the decrypt utilities, using readValue so that an absent
 * key yields a default. The three integer fields are then parsed from text. The two boolean flags
 * are never read from the map: they start false and change only through their setters, and every
 * value is read back through getters.
 */
package app.sdk.core.core.config.params;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class PlaceholderHolder {

    public String appContext;
    public String mainHandler;
    public String debugOn;
    public String sdkDebug;
    public String workHandler;
    public int retryCount;
    public int sdkVersion;
    public boolean enabled;
    public boolean getUuid;
    public int uuid;

    /**
     * A null map leaves every field at its Java default: null strings, zero integers and false
     * flags.
     */
    public PlaceholderHolder(HashMap<String, String> map){
        if (map != null) {
            appContext =  readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 85), "");
            mainHandler =  readValue(map, HexDecryptUtils.decrypt(new byte[]{}, 109), "");
            debugOn = readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 146), "");
            sdkDebug =  readValue(map, HexDecryptUtils.decrypt(new byte[]{}, 148), "");
            workHandler =  readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 135), "");
            // Integer.parseInt throws NumberFormatException when the stored or default text is not
            // a decimal integer, and that aborts construction.
            retryCount = Integer.parseInt(readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 22)));
            uuid = Integer.parseInt(readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 250)));
            sdkVersion = Integer.parseInt(readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 202)));
        }
    }

    // Returns the map's value for the key, or defVal when the key is absent.
    public final String readValue(HashMap<String, String> map, String placeholder, String defVal){
        // Because presence is tested with containsKey, a key mapped to null returns null rather
        // than defVal.
        if (map.containsKey(placeholder))
            return map.get(placeholder);
        return defVal;
    }

    public void setTimeout(long timeout) {
    }

    public int getRetryCount(){
        return  retryCount;
    }

    public int getUuidValue(){
        return uuid;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getSdkDebug() {
        return sdkDebug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGetUuid() {
        return getUuid;
    }

    public String getDebugOn() {
        return debugOn;
    }

    public String getWorkHandler() {
        return workHandler;
    }

    public String getAppContext() {
        return appContext;
    }

    public String getMainHandler() {
        return mainHandler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGetUuid(boolean getUuid) {
        this.getUuid = getUuid;
    }

}
