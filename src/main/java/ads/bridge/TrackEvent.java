/*
 * Carries one tracking event both as typed fields and as a string-keyed map that toString
 * serializes to JSON. The field constructor copies its arguments into the map, while the map
 * constructor reads fields back out of a given map by casting each value. Both finish with
 * buildResult, which derives result from eventType, source and action and stores it in the map.
 */
package ads.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackEvent {
    public String eventName;
    public int appId;
    public String channel;
    public String pageName;
    public String title;
    public String action;
    public int eventType;
    public int pageType;
    public int source;
    public String extra;
    /**
     * Stays 1 unless the constructor's silent flag is true, which stores 0.
     */
    public int enabledFlag = 1;
    /**
     * The map constructor replaces this with the caller's own map, so the later put from
     * buildResult lands in that caller's map too.
     */
    public Map<String, Object> values = new HashMap<>();
    public String result;

    public String getEventName() {
        return eventName;
    }

    public int getPageType() {
        return pageType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public int getAppId() {
        return appId;
    }

    public String getPageName() {
        return pageName;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public int getEventType() {
        return eventType;
    }



    @Override
    public String toString() {
        // Serializes only the map, so a result changed through setResult is not reflected until
        // buildResult runs again.
        return new JSONObject(this.values).toString();
    }

    /**
     * silent is kept only as enabledFlag, not as a field of its own.
     */
    public TrackEvent(String eventName, int appId, String channel, String pageName, String title, String action,
                      int eventType, int pageType, int source, String extra, boolean silent) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.pageName = pageName;
        this.title = title;
        this.action = action;
        this.eventType = eventType;
        this.pageType = pageType;
        this.source = source;
        this.extra = extra;
        this.enabledFlag =  silent ? 0 : 1;

        // Each field is put under its own key; ints are autoboxed to Integer, which the map
        // constructor later unboxes with (int) casts.
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), this.eventName);

        values.put(HexDecryptUtils.decrypt(new byte[]{}, 29), this.appId);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 10), this.channel);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), this.pageName);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), this.title);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 106), this.action);

        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), this.eventType);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 240), this.pageType);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 84), this.source);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), this.extra);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 87), this.enabledFlag);

        // Runs last so eventType, source and action are already set when result is derived.
        buildResult();
    }

    /**
     * Only eventType 0 derives a new result; for any other type the current result field, null for
     * a freshly built event, is stored unchanged.
     */
    public void buildResult(){
        if (eventType == 0) {
            // The base text depends only on whether source equals AdRequest.SPECIAL_SOURCE; the
            // action branches below then wrap it in a prefix and a suffix.
            if(source == AdRequest.SPECIAL_SOURCE){
                result = Base64DecryptUtils.decrypt(new byte[]{}, 170);
            }else{
                result = HexDecryptUtils.decrypt(new byte[]{}, 84);
            }
            // action.equals throws NullPointerException when action is null; only the first
            // matching branch applies, and an action matching none leaves the base text unwrapped.
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147))) {
                result = HexDecryptUtils.decrypt(new byte[]{}, 90) + result + Base64DecryptUtils.decrypt(new byte[]{}, 172);
            } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 163))) {
                result = HexDecryptUtils.decrypt(new byte[]{}, 141) + result + Base64DecryptUtils.decrypt(new byte[]{}, 53);
            } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 34) + result + Base64DecryptUtils.decrypt(new byte[]{}, 153);
            } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                result = HexDecryptUtils.decrypt(new byte[]{}, 208) + result + Base64DecryptUtils.decrypt(new byte[]{}, 84);
            } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 112))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 245) + result + Base64DecryptUtils.decrypt(new byte[]{}, 30);
            } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 22) + result + Base64DecryptUtils.decrypt(new byte[]{}, 212);
            } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 87) + result + Base64DecryptUtils.decrypt(new byte[]{}, 197);
            } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 66) + result + HexDecryptUtils.decrypt(new byte[]{}, 91);
            } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 44) + result + Base64DecryptUtils.decrypt(new byte[]{}, 69);
            } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 4))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 237) + result + Base64DecryptUtils.decrypt(new byte[]{}, 185);
            } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
                result = Base64DecryptUtils.decrypt(new byte[]{}, 27) + result + HexDecryptUtils.decrypt(new byte[]{}, 77);
            }
        }

        // Stored even when result is null, overwriting any value already under this key, including
        // one in a map given to the map constructor.
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 121), result);
    }

    /**
     * Expects every key present with a value of the right type: a missing int entry makes the
     * (int) unboxing throw NullPointerException, and a wrong type throws ClassCastException.
     */
    public TrackEvent(Map<String, Object> values) {
        this.values = values;
        // Absent String entries simply become null, but a null action then fails in buildResult
        // when eventType is 0.
        eventName = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 108));
        appId = (int) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 236));
        channel = (String) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 129));
        pageName =(String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        title = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        action = (String) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 68));
        eventType = (int) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 179));
        pageType = (int) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 94));
        source = (int) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 242));
        extra = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        enabledFlag = (int) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 43));
        buildResult();
    }
}
