/*
 * Holds one tracked event's fields, filled by setters or by the nested Builder, and checks them in
 * isValid. Separately, static methods assemble the JSON object sent for an event: buildEvent and
 * buildEventWithPlugin take the name and Configuration, and buildEventFromRequest takes most
 * per-event values from an EventRequest. When g_flag is false, both first add region-dependent
 * identifiers, the G and Z values, a plugin id and the X/Y pair. They then always add shared
 * device, network, app and mode fields and finally record the flags. All key names come from
 * EventKeys.
 */
package com.xiaomi.onetrack.f;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.IdProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SharedValueProvider;
import com.xiaomi.onetrack.util.ValueConverter;
import com.xiaomi.onetrack.util.ValueStore;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
    private long timestamp;
    private String eventName;
    private String eventId;
    private String payload;
    private int priority;
    private JSONObject extras;
    private long sequence;

    public static final int EVENT_KIND_0 = 0;
    public static final int EVENT_KIND_1 = 1;
    public static final int EVENT_KIND_2 = 2;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPayload() {
        return payload;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * An event is valid only when extras is non-null and holds both required keys, and when
     * eventName and eventId are non-empty. TextUtils.isEmpty treats null and "" alike, so an unset
     * name fails. Any exception during the check is logged and the method returns false.
     */
    public boolean isValid(){
        try {
            return this.extras != null &&
                    this.extras.has(Base64DecryptUtils.decrypt(new byte[0],236)) &&
                    this.extras.has(Base64DecryptUtils.decrypt(new byte[0],56)) &&
                    !TextUtils.isEmpty(eventName) &&
                    !TextUtils.isEmpty(eventId);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[0],160),HexDecryptUtils.decrypt(new byte[0],108), e);
        }
        return false;
    }

    public EventData() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Copies all seven fields from the builder through its static accessors. Extras is taken by
     * reference, so later changes to that JSONObject show up in this event.
     */
    private EventData(Builder builder) {
        timestamp = builder.getTimestamp(builder);
        eventName = builder.getEventName(builder);
        eventId = builder.getEventId(builder);
        payload = builder.getPayload(builder);
        priority = builder.getPriority(builder);
        extras = builder.getExtras(builder);
        sequence = builder.getSequence(builder);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    private static final String unusedTag = null;

    /**
     * Passes an empty plugin id, so addPluginId falls back to config.getPluginId(). Every other
     * argument is forwarded unchanged.
     */
    public static JSONObject buildEvent(String event, Configuration config,
                                        OneTrack.IEventHook hook, IdProvider idProvider, boolean g_flag, boolean f_flag) throws JSONException {
        return buildEventWithPlugin(event, config, hook, "", idProvider, g_flag, f_flag);
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * Each with-method stores one value and returns this, so calls chain. Fields never set keep
     * Java defaults. Example: new Builder().withEventName("a").withEventId("b").build() gives
     * timestamp 0, priority 0 and extras null, and isValid then returns false.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String eventId;
        private String payload;
        private int priority;
        private JSONObject extras;
        private long sequence;

        /**
         * These static getters take the builder as an argument and are read by EventData's private
         * constructor.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getEventId(Builder builder) {
            return builder.eventId;
        }

        public static String getPayload(Builder builder) {
            return builder.payload;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static long getSequence(Builder builder) {
            return builder.sequence;
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder withPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder withSequence(long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder withExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new EventData, but all events built from one builder share its
         * extras object.
         */
        public EventData build() {
            return new EventData(this);
        }

    }

    /**
     * The resulting object always holds the event name, the shared device and app fields, a
     * build-time timestamp and both flags. Whether the identity fields appear depends on g_flag
     * and the region. The idProvider argument must be non-null because getId is called on it
     * unconditionally.
     */
    public static JSONObject buildEventWithPlugin(String event, Configuration config,
                                                  OneTrack.IEventHook hook, String plugin_id,
                                                  IdProvider idProvider, boolean g_flag, boolean f_flag) throws JSONException {
        JSONObject data = new JSONObject();
        Context ctx = AppInfo.getContext();
        data.put(EventKeys.KEY_EVENT_NAME, event);
        // With g_flag true this whole block is skipped, so the payload has no device id, OAID,
        // recommend id, G, plugin id, X/Y or Z entries.
        if (!g_flag) {
            // A region override takes precedence over the configured international flag
            if (CommonUtil.hasRegionOverride()) {
                // An international region adds only a recommend id, and only for events the hook
                // accepts. Any other region adds the device id and OAID instead, so one payload
                // never carries both kinds.
                if (CommonUtil.isInternationalRegion()) {
                    // A null hook means no recommend id is ever added.
                    if (hook != null && hook.isRecommendEvent(event)) {
                        String recommend = DeviceUtil.getRecommendId(ctx);
                        // An empty recommend id is left out entirely instead of being stored as an
                        // empty string.
                        if (!TextUtils.isEmpty(recommend)) {
                            data.put(EventKeys.KEY_RECOMMEND, recommend);
                        }
                    }
                } else {
                    putDeviceInfo(data, ctx);
                }
            } else if (config.isInternational()) {
                if (hook != null && hook.isRecommendEvent(event)) {
                    String recommend = DeviceUtil.getRecommendId(ctx);
                    if (!TextUtils.isEmpty(recommend)) {
                        data.put(EventKeys.KEY_RECOMMEND, recommend);
                    }
                }
            } else {
                putDeviceInfo(data, ctx);
            }
            data.put(EventKeys.KEY_G, SharedValueProvider.getInstance().getGValue());
            // An explicit plugin_id wins over the configured one.
            addPluginId(data, config, plugin_id);
            // X and Y are read from ValueStore here, whereas buildEventFromRequest takes them from
            // the request.
            addDeviceIds(data, ctx);
            data.put(EventKeys.KEY_Z, CommonUtil.getZValue());
        }
        data.put(EventKeys.KEY_H, DeviceUtil.getHValue());
        data.put(EventKeys.KEY_I, DeviceUtil.getIValue());
        data.put(EventKeys.KEY_J, HexDecryptUtils.decrypt(new byte[0], 211));
        data.put(EventKeys.KEY_K, CommonUtil.getKValue());
        data.put(EventKeys.KEY_L, CommonUtil.getLValue());
        data.put(EventKeys.KEY_M, CommonUtil.getMValue());
        data.put(EventKeys.KEY_O, AppInfo.getOValue());
        // The timestamp is taken when the JSON is built, not when the event happened.
        data.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        data.put(EventKeys.KEY_S, CommonUtil.getSValue());
        data.put(EventKeys.KEY_T, NetworkUtils.getNetworkType(ctx).toString());
        String uValue = CommonUtil.getUValue();
        data.put(EventKeys.KEY_U, uValue);
        data.put(EventKeys.KEY_W, HexDecryptUtils.decrypt(new byte[0], 69));

        // f_flag selects which configured app id is sent, and the flag itself is also written
        // below so both values travel together.
        if (f_flag) {
            data.put(EventKeys.KEY_APP_ID, config.getAdEventAppId());
        } else {
            data.put(EventKeys.KEY_APP_ID, config.getAppId());
        }
        data.put(EventKeys.KEY_F_FLAG, f_flag);
        data.put(EventKeys.KEY_P, AppInfo.getPValue());

        String channel;
        // A null or empty configured channel is replaced by a fixed default string.
        if (!TextUtils.isEmpty(config.getChannel())) {
            channel = config.getChannel();
        } else {
            channel = HexDecryptUtils.decrypt(new byte[0], 184);
        }
        data.put(EventKeys.KEY_CHANNEL, channel);

        // A null mode in the configuration falls back to APP, so KEY_MODE is always present.
        OneTrack.Mode mode = OneTrack.Mode.APP;
        if (config.getMode() != null) {
            mode = config.getMode();
        }
        String modeStr = mode.getType();
        data.put(EventKeys.KEY_MODE, modeStr);

        data.put(EventKeys.KEY_B, ValueConverter.convert(ValueStore.getBValue()));
        // The debug entry is only added in debug mode. Otherwise the key is absent rather than
        // false.
        if (Logger2.debugMode) {
            data.put(EventKeys.KEY_DEBUG, true);
        }

        data.put(EventKeys.KEY_D, idProvider.getId());

        data.put(EventKeys.KEY_E, DeviceUtil.getEValue());
        // The flag is written whether it is true or false, including when the identity block above
        // was skipped.
        data.put(EventKeys.KEY_G_FLAG, g_flag);
        return data;
    }

    /**
     * Follows the same order as buildEventWithPlugin with these differences. Event name,
     * timestamp, app id, channel and X/Y come from the request. The plugin id always comes from
     * config. f_flag is only recorded and does not choose the app id. KEY_I_FLAG is added at the
     * end.
     */
    public static JSONObject buildEventFromRequest(EventRequest request, Configuration config, OneTrack.IEventHook hook,
                                                   IdProvider idProvider, boolean g_flag, boolean f_flag) throws JSONException {
        JSONObject data = new JSONObject();
        Context ctx = AppInfo.getContext();
        data.put(EventKeys.KEY_EVENT_NAME, request.getEventName());
        if (!g_flag) {
            // A region override takes precedence over the configured international flag
            if (CommonUtil.hasRegionOverride()) {
                if (CommonUtil.isInternationalRegion()) {
                    if (hook != null && hook.isRecommendEvent(request.getEventName())) {
                        String recommend = DeviceUtil.getRecommendId(ctx);
                        if (!TextUtils.isEmpty(recommend)) {
                            data.put(EventKeys.KEY_RECOMMEND, recommend);
                        }
                    }
                } else {
                    putDeviceInfo(data, ctx);
                }
            } else if (config.isInternational()) {
                if (hook != null && hook.isRecommendEvent(request.getEventName())) {
                    String recommend = DeviceUtil.getRecommendId(ctx);
                    if (!TextUtils.isEmpty(recommend)) {
                        data.put(EventKeys.KEY_RECOMMEND, recommend);
                    }
                }
            } else {
                putDeviceInfo(data, ctx);
            }
            data.put(EventKeys.KEY_G, SharedValueProvider.getInstance().getGValue());
            data.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
            // X and Y are written only as a pair. If either is null or empty, neither key appears.
            if (!TextUtils.isEmpty(request.getXValue()) && !TextUtils.isEmpty(request.getYValue())) {
                data.put(EventKeys.KEY_X, request.getXValue());
                data.put(EventKeys.KEY_Y, request.getYValue());
            }
            data.put(EventKeys.KEY_Z, CommonUtil.getZValue());
        }
        // The flag is written earlier here than in buildEventWithPlugin. JSONObject lookups do not
        // depend on insertion order, so only the serialized order differs.
        data.put(EventKeys.KEY_F_FLAG, f_flag);
        data.put(EventKeys.KEY_H, DeviceUtil.getHValue());
        data.put(EventKeys.KEY_I, DeviceUtil.getIValue());
        data.put(EventKeys.KEY_J, HexDecryptUtils.decrypt(new byte[0], 119));
        data.put(EventKeys.KEY_K, CommonUtil.getKValue());
        data.put(EventKeys.KEY_L, CommonUtil.getLValue());
        data.put(EventKeys.KEY_M, CommonUtil.getMValue());
        data.put(EventKeys.KEY_O, AppInfo.getOValue());
        // Using the request's timestamp keeps the time the event was recorded, even if it is
        // serialized later.
        data.put(EventKeys.KEY_TIMESTAMP, request.getTimestamp());
        data.put(EventKeys.KEY_S, CommonUtil.getSValue());
        data.put(EventKeys.KEY_T, NetworkUtils.getNetworkType(ctx).toString());
        String uValue = CommonUtil.getUValue();
        data.put(EventKeys.KEY_U, uValue);
        data.put(EventKeys.KEY_W, Base64DecryptUtils.decrypt(new byte[0],112));
        // The app id comes only from the request. Unlike buildEventWithPlugin, there is no switch
        // on f_flag.
        data.put(EventKeys.KEY_APP_ID, request.getAppId());
        data.put(EventKeys.KEY_P, AppInfo.getPValue());
        String channel;
        // An empty request channel falls back to a fixed default, as the configured channel does
        // in the other builder.
        if (!TextUtils.isEmpty(request.getChannel())) {
            channel = request.getChannel();
        } else {
            channel = HexDecryptUtils.decrypt(new byte[0], 54);
        }
        data.put(EventKeys.KEY_CHANNEL, channel);
        // The mode is taken from config, not from the request, with APP as the default.
        OneTrack.Mode mode = OneTrack.Mode.APP;
        if (config.getMode() != null) {
            mode = config.getMode();
        }
        String modeStr = mode.getType();
        data.put(EventKeys.KEY_MODE, modeStr);
        data.put(EventKeys.KEY_B, ValueConverter.convert(ValueStore.getBValue()));
        if (Logger2.debugMode) {
            data.put(EventKeys.KEY_DEBUG, true);
        }
        data.put(EventKeys.KEY_D, idProvider.getId());
        data.put(EventKeys.KEY_E, DeviceUtil.getEValue());
        data.put(EventKeys.KEY_G_FLAG, g_flag);
        // Only events built from a request get this extra key, so a consumer can tell the two
        // builder paths apart by its presence.
        data.put(EventKeys.KEY_I_FLAG, HexDecryptUtils.decrypt(new byte[0], 58));
        return data;
    }

    /**
     * Both values must be non-empty, as with the request-based X/Y. Example: x = "abc" and y =
     * null adds nothing.
     */
    private static void addDeviceIds(JSONObject data, Context ctx) throws JSONException {
        String xValue = ValueStore.getXValue();
        String yValue = ValueStore.getYValue();

        if (!TextUtils.isEmpty(xValue) && !TextUtils.isEmpty(yValue)) {
            data.put(EventKeys.KEY_X, xValue);
            data.put(EventKeys.KEY_Y, yValue);
        }
    }

    /**
     * A null or empty plugin_id_key falls back to config.getPluginId(). Example: buildEvent passes
     * "", so the configured id is used.
     */
    private static void addPluginId(JSONObject data, Configuration config, String plugin_id_key)
            throws JSONException {
        if (!TextUtils.isEmpty(plugin_id_key)) {
            data.put(EventKeys.KEY_PLUGIN_ID, plugin_id_key);
        } else {
            data.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
        }
    }

    /**
     * org.json's put with a null value removes the key. A null device id or OAID therefore leaves
     * that key out instead of storing null.
     */
    private static void putDeviceInfo(JSONObject data, Context ctx) throws JSONException {
        String deviceID = DeviceUtil.getDeviceId(ctx);
        data.put(EventKeys.KEY_DEVICE_ID, deviceID);
        data.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(ctx));
    }

    /**
     * Key names are computed once when the class is first loaded. The fields are public, static
     * and not final, so any code can reassign them, and later builds then use the new names.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = HexDecryptUtils.decrypt(new byte[0], 133);
        public static String KEY_DEVICE_ID = Base64DecryptUtils.decrypt(new byte[0], 192);
        public static String KEY_OAID = HexDecryptUtils.decrypt(new byte[0], 94);
        public static String KEY_D_ALT = Base64DecryptUtils.decrypt(new byte[0], 217);
        public static String KEY_RECOMMEND = Base64DecryptUtils.decrypt(new byte[0], 14);
        public static String KEY_F = HexDecryptUtils.decrypt(new byte[0], 20);
        public static String KEY_G = Base64DecryptUtils.decrypt(new byte[0], 12);
        public static String KEY_H = HexDecryptUtils.decrypt(new byte[0], 46);
        public static String KEY_I = Base64DecryptUtils.decrypt(new byte[0], 45);
        public static String KEY_J = Base64DecryptUtils.decrypt(new byte[0], 63);
        public static String KEY_K = HexDecryptUtils.decrypt(new byte[0], 132);
        public static String KEY_L = Base64DecryptUtils.decrypt(new byte[0], 142);
        public static String KEY_M = Base64DecryptUtils.decrypt(new byte[0], 154);
        public static String KEY_APP_ID = HexDecryptUtils.decrypt(new byte[0], 184);
        public static String KEY_O = HexDecryptUtils.decrypt(new byte[0], 23);
        public static String KEY_P = Base64DecryptUtils.decrypt(new byte[0], 220);
        public static String KEY_CHANNEL = HexDecryptUtils.decrypt(new byte[0], 223);
        public static String KEY_TIMESTAMP = HexDecryptUtils.decrypt(new byte[0], 27);
        public static String KEY_S = HexDecryptUtils.decrypt(new byte[0], 30);
        public static String KEY_T = Base64DecryptUtils.decrypt(new byte[0], 190);
        public static String KEY_U = Base64DecryptUtils.decrypt(new byte[0], 183);
        public static String KEY_PLUGIN_ID = HexDecryptUtils.decrypt(new byte[0], 191);
        public static String KEY_W = HexDecryptUtils.decrypt(new byte[0], 35);
        public static String KEY_X = HexDecryptUtils.decrypt(new byte[0], 24);
        public static String KEY_Y = Base64DecryptUtils.decrypt(new byte[0], 114);
        public static String KEY_Z = Base64DecryptUtils.decrypt(new byte[0], 67);
        public static String KEY_MODE = Base64DecryptUtils.decrypt(new byte[0], 169);
        public static String KEY_B = Base64DecryptUtils.decrypt(new byte[0], 100);
        public static String KEY_DEBUG = Base64DecryptUtils.decrypt(new byte[0], 204);
        public static String KEY_D = Base64DecryptUtils.decrypt(new byte[0], 174);
        public static String KEY_E = HexDecryptUtils.decrypt(new byte[0], 103);
        public static String KEY_F_FLAG = Base64DecryptUtils.decrypt(new byte[0], 24);
        public static String KEY_G_FLAG = HexDecryptUtils.decrypt(new byte[0], 61);
        public static String KEY_H_FLAG = Base64DecryptUtils.decrypt(new byte[0], 62);
        public static String KEY_I_FLAG = Base64DecryptUtils.decrypt(new byte[0], 168);
    }
}
