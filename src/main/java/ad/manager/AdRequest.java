package ad.manager;

import android.text.TextUtils;

import com.adhelper.AdHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.sdk.ad.manager.AdSessionManager;
import app.util.LogUtils;

/**
 * One ad request at a position: made from one entry of the position's ad string (a JSON object), it carries the
 * position's params and state, and hands what the ad network reports back to the placement dispatcher.
 */
public class AdRequest {
    public static final int STATUS_NONE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_ACTION = 5;
    public static final int STATUS_FAILED = 6;

    /** Ad types of a position (the "type" of its entry). */
    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_REWARD = 3;

    /** Source id of the ads the game serves itself (not an ad network). */
    public static final int SPECIAL_SOURCE = 1;

    public enum AdEventType { SHOW, SHOW_STATS, CLICK, ERROR, FINISH, FAILED, SHOW_ERROR, LOAD_ERROR }

    private static int nextId = 1;

    private final int id;
    private final String name;
    private final String source;
    private final String category;
    private final int adType;
    private final String openType;
    private final int placementId;
    private final String jumpUrl;
    private final boolean rewarded;
    private final String displayType;
    private final String layoutType;
    private final String position;
    private final int templateId;
    private final java.util.List<AdRequest> children = new java.util.ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private int status = STATUS_NONE;
    private String slotId;
    private String placement = "";
    /** Asked to show (not only loaded ahead). */
    public boolean toShow;

    public AdRequest(JSONObject entry) {
        synchronized (AdRequest.class) {
            id = nextId++;
        }
        name = entry.optString("name");
        source = entry.optString("source");
        category = entry.optString("category");
        adType = entry.optInt("type");
        openType = entry.optString("openType");
        placementId = entry.optInt("placementId", -1);
        jumpUrl = entry.optString("jumpUrl");
        rewarded = adType == TYPE_REWARD;
        displayType = entry.optString("displayType");
        layoutType = entry.optString("layoutType");
        position = entry.optString("position");
        templateId = entry.optInt("templateId", -1);
        slotId = placementId < 0 ? "" : String.valueOf(placementId);
        JSONObject extra = entry.optJSONObject("params");
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, extra.optString(key));
            }
        }
    }

    /** A request made from the fields of a report or message. */
    public AdRequest(Map<String, String> fields) {
        this(new JSONObject(fields));
    }

    public int getId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    public String getAdKey() {
        return String.valueOf(id);
    }

    public int getIndex() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The mediation app id the position's params carry. */
    public String getAppId() {
        return params.get("appId");
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public int getAdType() {
        return adType;
    }

    public String getOpenType() {
        return openType;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getExtra(String key) {
        return params.get(key);
    }

    // What a native ad's view asks of its request: the position entry's display settings and params.

    public String getDisplayType() {
        return displayType;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getPosition() {
        return position;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getString(String key) {
        return params.get(key);
    }

    /** The param as a number; -1 when it is missing or no number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void addExtra(String key, String value) {
        params.put(key, value);
    }

    public void addEvent(String event, String label) {
        trackEvent(event, label);
    }

    /** The request's own id; an ad shown without a request reports through the static {@link #trackEvent}. */
    public int getErrorCode() {
        return id;
    }

    public void addChild(AdRequest child) {
        children.add(child);
    }

    public void removeChild(AdRequest child) {
        children.remove(child);
    }

    /** The ad's view is on screen. */
    public void markAttached() {
        onShown();
    }

    public void prepareForAttach() {
        onExposed();
    }

    public void reportMismatch() {
        trackEvent("show", getSlotId());
    }

    public static void trackEvent(String event, AdEventType type, String slotId) {
        reportEvent(event, type, slotId);
    }

    /** Made ready for showing: a new attempt starts from no state. */
    public void prepare() {
        if (status != STATUS_LOADED) {
            status = STATE_PENDING;
        }
    }

    public boolean matches(AdRequest other) {
        return other != null && (other == this || other.id == id || TextUtils.equals(other.name, name) && other.adType == adType);
    }

    // What the ad network reports, handed on to the placement dispatcher.

    public void onLoaded() {
        status = STATUS_LOADED;
        AdSessionManager.getInstance().handleStatusChange(this);
    }

    public void notifyLoaded() {
        AdSessionManager.getInstance().notifyAdLoaded(this);
    }

    public void onShown() {
        status = STATUS_SHOWN;
        AdSessionManager.getInstance().notifyOpened(this);
        AdSessionManager.getInstance().handleAdShown(this);
    }

    public void onClicked() {
        AdSessionManager.getInstance().notifyActionStatus(this);
    }

    public void reportSuccess() {
        AdSessionManager.getInstance().handleReward(this, null);
    }

    public void reportFailure(String stage, String reason, String code, String message) {
        status = STATUS_FAILED;
        AdSessionManager.getInstance().handleAdFailed(this);
    }

    public void reportLoadFailure(String stage, String reason, String code, String message) {
        reportFailure(stage, reason, code, message);
    }

    public void reportError(String stage, String reason, String code, String message) {
        reportFailure(stage, reason, code, message);
    }

    public void reportLoadError(String stage, String reason, String code, String message) {
        reportFailure(stage, reason, code, message);
    }

    public void markReady() {
        status = STATUS_LOADED;
    }

    public void onReady() {
        AdSessionManager.getInstance().handleStatusChange(this);
        AdSessionManager.getInstance().notifyAdLoaded(this);
    }

    public void markClicked() {
        onClicked();
    }

    /** Closed after it was shown: the ad was seen to its end. */
    public void onShownClosed() {
        reportSuccess();
    }

    public void markClosed() {
        finish();
    }

    public void onClosed() {
        finish();
    }

    /** Seen on screen: the splash's last showing time. */
    public void onExposed() {
        AdHelper.markShown();
    }

    public void onError(String stage, String reason, String code, String message) {
        reportFailure(stage, reason, code, message);
    }

    public void release() {
        destroy();
    }

    /** An event of an ad shown without a request of its own. */
    public static void reportEvent(String event, AdEventType type, String slotId) {
        LogUtils.info("AdRequest", type + " " + event + " " + slotId);
    }

    public String getKey() {
        return getAdKey();
    }

    public void finish() {
        status = STATUS_CLOSED;
        AdSessionManager.getInstance().handleStatusChange(this);
    }

    public void dismiss() {
        finish();
    }

    // What the ad's own view reports (native and template ads).

    public boolean isVideoAd() {
        return adType == TYPE_REWARD;
    }

    public void trackEvent(String event, String label) {
        params.put(event, label);
    }

    public void notifyChanged() {
        AdSessionManager.getInstance().handleStatusChange(this);
    }

    public void stop() {
        status = STATUS_CLOSED;
    }

    public void destroy() {
        status = STATUS_NONE;
    }

    @Override
    public String toString() {
        return "AdRequest{" + id + "," + name + "," + adType + "," + status + "}";
    }
}
