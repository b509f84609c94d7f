/*
 * Holds one event's app id, name, type, priority, JSON payload and timestamps, and builds the
 * header JSON that goes with events. Instances come either from the no-arg constructor plus
 * setters, as EventRecord does, or from EventBuilder, whose static readers copy each field into
 * the private constructor. isValid accepts an event only when its payload has two required keys
 * and its app id and name are non-empty. buildEventJsonWithPlugin and buildApiEventJson fill the
 * same key set from Configuration and from device and process helpers. They differ in where the
 * app id, channel, event time, plugin id and uid/guid come from.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraConfig;
import com.xiaomi.onetrack.util.HashUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiscInfo;
import com.xiaomi.onetrack.util.PrefStore;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
    private static final String TAG = null;
    private long timestamp;
    private String appId;
    private String eventName;
    private String eventType;
    /**
     * Priority level; EventRecord reads it from ConfigManager with a default of 1.
     */
    private int priority;
    /**
     * isValid requires this object to contain two specific keys.
     */
    private JSONObject payload;
    /**
     * Wall-clock milliseconds when the record was created; EventRecord sets it from
     * System.currentTimeMillis(). It is kept separate from timestamp.
     */
    private long createTime;

    // keys of the event JSON
    public static class EventKeys {
        /**
         * Each key is decoded once, when EventKeys is first loaded. The fields are public and not
         * final, so code that reassigns one changes the JSON name used by later builds in both
         * builder methods.
         */
        public static String KEY_EVENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 14);
        public static String KEY_IMEI = HexDecryptUtils.decrypt(new byte[]{}, 6);
        public static String KEY_OAID = Base64DecryptUtils.decrypt(new byte[]{}, 26);
        public static String KEY_ANDROID_ID = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        public static String KEY_RECOMMEND_ID = Base64DecryptUtils.decrypt(new byte[]{}, 168);
        public static String KEY_SDK_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 28);
        public static String KEY_SESSION_ID = Base64DecryptUtils.decrypt(new byte[]{}, 135);
        public static String KEY_PLATFORM = Base64DecryptUtils.decrypt(new byte[]{}, 135);
        public static String KEY_MODEL = HexDecryptUtils.decrypt(new byte[]{}, 150);
        public static String KEY_OS_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 78);
        public static String KEY_REGION = HexDecryptUtils.decrypt(new byte[]{}, 36);
        public static String KEY_LANGUAGE = Base64DecryptUtils.decrypt(new byte[]{}, 255);
        public static String KEY_NETWORK = HexDecryptUtils.decrypt(new byte[]{}, 63);
        public static String KEY_APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        public static String KEY_SDK_VERSION_CODE = HexDecryptUtils.decrypt(new byte[]{}, 18);
        public static String KEY_PROCESS = HexDecryptUtils.decrypt(new byte[]{}, 172);
        public static String KEY_CHANNEL = HexDecryptUtils.decrypt(new byte[]{}, 16);
        public static String KEY_EVENT_TIME = HexDecryptUtils.decrypt(new byte[]{}, 107);
        public static String KEY_EVENT_ID = HexDecryptUtils.decrypt(new byte[]{}, 0);
        public static String KEY_NETWORK_INFO = HexDecryptUtils.decrypt(new byte[]{}, 210);
        public static String KEY_TIMEZONE = HexDecryptUtils.decrypt(new byte[]{}, 115);
        public static String KEY_PLUGIN_ID = Base64DecryptUtils.decrypt(new byte[]{}, 41);
        public static String KEY_SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 210);
        public static String KEY_UID = HexDecryptUtils.decrypt(new byte[]{}, 133);
        public static String KEY_GUID = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        public static String KEY_MIUI_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 16);
        public static String KEY_MODE = HexDecryptUtils.decrypt(new byte[]{}, 222);
        public static String KEY_DEVICE_HASH = HexDecryptUtils.decrypt(new byte[]{},
                21);
        public static String KEY_DEBUG = HexDecryptUtils.decrypt(new byte[]{}, 14);
        public static String KEY_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 223);
        public static String KEY_SIM_ID = HexDecryptUtils.decrypt(new byte[]{}, 37);
        public static String KEY_IS_AD = HexDecryptUtils.decrypt(new byte[]{}, 174);
        public static String KEY_IS_LOCAL = HexDecryptUtils.decrypt(new byte[]{}, 82);
        public static String KEY_STORAGE = HexDecryptUtils.decrypt(new byte[]{}, 199);
        public static String KEY_EXTRA_INFO = HexDecryptUtils.decrypt(new byte[]{}, 100);
    }

    /**
     * Leaves every field at its default (null or 0); EventRecord fills them in through the
     * setters.
     */
    public EventData() {

    }

    /**
     * builder constructor
     */
    private EventData(EventBuilder builder) {
        // Each field is copied through the builder's static reader. Later primitive or String
        // changes on the builder do not reach this instance, but the payload JSONObject is the
        // same object in both.
        timestamp = EventBuilder.readTimestamp(builder);
        appId = EventBuilder.readAppId(builder);
        eventName = EventBuilder.readEventName(builder);
        eventType = EventBuilder.readEventType(builder);
        priority = EventBuilder.readPriority(builder);
        payload = EventBuilder.readPayload(builder);
        createTime = EventBuilder.readCreateTime(builder);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * These int constants are not compared with eventType, which is a String, in the code here.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRIORITY = 1;
    public static final int TYPE_REALTIME = 2;

    public String getEventType() {
        return eventType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The checks run in this order: payload present, then both decoded keys present in it, then
     * appId and eventName non-empty. Failing any one returns false.
     */
    public boolean isValid() {
        // An exception thrown during the checks is logged and becomes false instead of
        // propagating.
        try {
            if (payload != null &&
                    payload.has(HexDecryptUtils.decrypt(new byte[]{}, 126)) &&
                    payload.has(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                if (!TextUtils.isEmpty(appId) &&
                        !TextUtils.isEmpty(eventName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 114), e);
        }
        return false;
    }

    /**
     * Delegates with an empty plugin id, so addPluginId falls back to configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook hook, ExtraConfig extra, boolean useSystemApp, boolean isAd) throws JSONException {
        return buildEventJsonWithPlugin(eventName, configuration, hook, "", extra, useSystemApp, isAd);
    }


    /**
     * Every put can throw JSONException to the caller. configuration and extra must be non-null,
     * because both are dereferenced on every path.
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook hook, String pluginId, ExtraConfig extra, boolean useSystemApp, boolean isAd) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = ContextHolder.getContext();
        object.put(EventKeys.KEY_EVENT_NAME, eventName);
        // When useSystemApp is true, the identifier block is skipped entirely: recommend id, IMEI
        // digest, OAID, session id, plugin id, uid/guid and the MiscInfo version value. Only the
        // device and runtime fields below are written.
        if (!useSystemApp) {
            // A region already determined by MiscInfo decides the branch; only when none is
            // determined does configuration.isInternational() decide. For example, a region
            // determined as non-international takes the else branch even if the configuration says
            // international.
            if (MiscInfo.isRegionDetermined() ? MiscInfo.isRegionInternational() : configuration.isInternational()) {
                // KEY_RECOMMEND_ID is added only when the hook reports a recommend event and a
                // non-empty GAID is found. A null hook adds nothing.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        object.put(EventKeys.KEY_RECOMMEND_ID, gaid);
                    }
                }
            } else {
                // The IMEI digest and OAID are put unconditionally. A null value leaves the key
                // absent, because JSONObject.put with null removes the name.
                String imeiDigest = DeviceUtil.getImeiDigest1(context);
                object.put(EventKeys.KEY_IMEI, imeiDigest);
                object.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            object.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            // An explicit pluginId wins over the configured one.
            addPluginId(object, configuration, pluginId);

            // Adds uid and guid from PrefStore only when both are non-empty.
            addAppInfo(object, context);
            object.put(EventKeys.KEY_MIUI_VERSION, MiscInfo.getMiuiVersion());

        }

        object.put(EventKeys.KEY_PLATFORM, DeviceUtil.getManufacturer());
        object.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        object.put(EventKeys.KEY_OS_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 66));
        object.put(EventKeys.KEY_REGION, MiscInfo.getRegion());
        object.put(EventKeys.KEY_LANGUAGE, MiscInfo.getLanguage());
        object.put(EventKeys.KEY_NETWORK, MiscInfo.getNetwork());
        object.put(EventKeys.KEY_SDK_VERSION_CODE, ContextHolder.getSdkVersionCode());
        // The event time is the moment the JSON is built; buildApiEventJson uses the TrackEvent's
        // own time instead.
        object.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
        object.put(EventKeys.KEY_EVENT_ID, MiscInfo.getEventId());
        object.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        object.put(EventKeys.KEY_TIMEZONE, MiscInfo.getTimezone());
        object.put(EventKeys.KEY_SOURCE, HexDecryptUtils.decrypt(new byte[]{}, 246));

        // Ad events report the configuration's ad-event app id and other events its regular app
        // id. KEY_IS_AD records which was used.
        if (isAd) {
            object.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            object.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        object.put(EventKeys.KEY_IS_AD, isAd);

        object.put(EventKeys.KEY_PROCESS, ContextHolder.getProcessName());
        // A null or empty configured channel falls back to a decoded default.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 141);
        object.put(EventKeys.KEY_CHANNEL, channel);
        // A null mode defaults to OneTrack.Mode.APP, so getType() always has an object to run on.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String modeType = mode.getType();
        object.put(EventKeys.KEY_MODE, modeType);
        // Recomputed for each event by hashing PrefStore's device id source.
        object.put(EventKeys.KEY_DEVICE_HASH, HashUtil.hash(PrefStore.getDeviceIdSource()));
        // KEY_DEBUG is present only while debug logging is on. It is never written as false.
        if (Logger2.debugEnabled) object.put(EventKeys.KEY_DEBUG, true);
        object.put(EventKeys.KEY_EXTRA, extra.toJson());

        // The value stored under KEY_SIM_ID comes from DeviceUtil.getBrand().
        object.put(EventKeys.KEY_SIM_ID, DeviceUtil.getBrand());
        // Mirrors useSystemApp, so a receiver can tell that the identifier block was skipped.
        object.put(EventKeys.KEY_IS_LOCAL, useSystemApp);

        return object;
    }


    /**
     * Add uid and guid value
     */
    private static void addAppInfo(JSONObject eventJson, Context context) throws JSONException {
        // Both values must be non-empty. If only one is stored, neither is written, so uid and
        // guid always appear together.
        String uid = PrefStore.getUid();
        String guid = PrefStore.getGuid();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(guid)) {
            eventJson.put(EventKeys.KEY_UID, uid);
            eventJson.put(EventKeys.KEY_GUID, guid);
        }
    }


    private static void addPluginId(JSONObject eventJson, Configuration configuration, String pluginId) throws JSONException {
        // For example, the empty pluginId from buildEventJson writes configuration.getPluginId(),
        // while any non-empty pluginId overrides it. A null configured id leaves the key absent.
        if (!TextUtils.isEmpty(pluginId)) {
            eventJson.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            eventJson.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Builds the header for one TrackEvent. Name, app id, event time, channel and uid/guid come
     * from the event, and plugin id always comes from the configuration. Here isAd only sets
     * KEY_IS_AD and does not switch the app id. KEY_EXTRA_INFO is added only in this variant.
     */
    public static JSONObject buildApiEventJson(TrackEvent singleEvent, Configuration configuration, OneTrack.IEventHook hook, ExtraConfig extra, boolean useSystemApp, boolean isAd) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = ContextHolder.getContext();
        object.put(EventKeys.KEY_EVENT_NAME, singleEvent.getEventName());
        if (!useSystemApp) {
            if (MiscInfo.isRegionDetermined() ? MiscInfo.isRegionInternational() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(singleEvent.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        object.put(EventKeys.KEY_RECOMMEND_ID, gaid);
                    }
                }
            } else {
                String imeiDigest = DeviceUtil.getImeiDigest1(context);
                object.put(EventKeys.KEY_IMEI, imeiDigest);
                object.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            object.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            object.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // The uid/guid pair is taken from the event, not PrefStore, and again both must be
            // non-empty before either is written.
            if(!TextUtils.isEmpty(singleEvent.getUid())&&!TextUtils.isEmpty(singleEvent.getGuid())){
                object.put(EventKeys.KEY_UID,singleEvent.getUid());
                object.put(EventKeys.KEY_GUID,singleEvent.getGuid());
            }
            object.put(EventKeys.KEY_MIUI_VERSION, MiscInfo.getMiuiVersion());
        }
        object.put(EventKeys.KEY_IS_AD, isAd);
        object.put(EventKeys.KEY_PLATFORM, DeviceUtil.getManufacturer());
        object.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        object.put(EventKeys.KEY_OS_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 142));
        object.put(EventKeys.KEY_REGION, MiscInfo.getRegion());
        object.put(EventKeys.KEY_LANGUAGE, MiscInfo.getLanguage());
        object.put(EventKeys.KEY_NETWORK, MiscInfo.getNetwork());
        object.put(EventKeys.KEY_SDK_VERSION_CODE, ContextHolder.getSdkVersionCode());
        // Uses the time carried by the event, so events recorded earlier keep their original time.
        object.put(EventKeys.KEY_EVENT_TIME, singleEvent.getEventTime());
        object.put(EventKeys.KEY_EVENT_ID, MiscInfo.getEventId());
        object.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        object.put(EventKeys.KEY_TIMEZONE, MiscInfo.getTimezone());
        object.put(EventKeys.KEY_SOURCE, HexDecryptUtils.decrypt(new byte[]{}, 141));

        // The app id always comes from the event, whatever isAd says.
        object.put(EventKeys.KEY_APP_ID, singleEvent.getAppId());

        object.put(EventKeys.KEY_PROCESS, ContextHolder.getProcessName());
        // A null or empty event channel falls back to a decoded default.
        String channel = !TextUtils.isEmpty(singleEvent.getChannel()) ? singleEvent.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 121);
        object.put(EventKeys.KEY_CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String modeType = mode.getType();
        object.put(EventKeys.KEY_MODE, modeType);
        object.put(EventKeys.KEY_DEVICE_HASH, HashUtil.hash(PrefStore.getDeviceIdSource()));
        if (Logger2.debugEnabled) object.put(EventKeys.KEY_DEBUG, true);
        object.put(EventKeys.KEY_EXTRA, extra.toJson());

        object.put(EventKeys.KEY_SIM_ID, DeviceUtil.getBrand());
        object.put(EventKeys.KEY_IS_LOCAL, useSystemApp);
        object.put(EventKeys.KEY_EXTRA_INFO, Base64DecryptUtils.decrypt(new byte[]{}, 79));
        return object;
    }


    /**
     * Mutable builder: each with-method sets one field and returns the same builder for chaining.
     * Unset fields stay 0 or null, and build() applies no checks, so isValid is the place where
     * incomplete events are rejected.
     */
    public static class EventBuilder {
        private long timestamp;
        private String appId;
        private String eventName;
        private String eventType;
        private int priority;
        private JSONObject payload;
        private long createTime;

        public EventBuilder withTimestamp(long ts) {
            this.timestamp = ts;
            return this;
        }

        public EventBuilder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder withEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public EventBuilder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder withPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call creates a new EventData from the current field values, so the builder can be
         * reused or changed afterwards.
         */
        public EventData build() {
            return new EventData(this);
        }

        /**
         * One static reader per field; the private EventData constructor uses them to copy the
         * builder state.
         */
        public static long readTimestamp(EventBuilder builder) {
            return builder.timestamp;
        }

        public static String readAppId(EventBuilder builder) {
            return builder.appId;
        }

        public static String readEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String readEventType(EventBuilder builder) {
            return builder.eventType;
        }

        public static int readPriority(EventBuilder builder) {
            return builder.priority;
        }

        public static JSONObject readPayload(EventBuilder builder) {
            return builder.payload;
        }

        public static long readCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

    }
}
