/*
 * Creates an EventData from raw strings. App id, type and name are set directly, and the creation
 * time is the current time. The payload is parsed from a JSON string, and the priority comes from
 * ConfigManager for the app id and type, defaulting to 1.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class EventRecord extends EventData {
    private static final String TAG = null;

    public EventRecord(String appId, String eventName, String eventType, String payloadJson) {
        // The steps share one try block. If parsing payloadJson throws, the payload stays null and
        // the priority is never set, leaving it 0. isValid then returns false, while the error is
        // only logged.
        try {
            setAppId(appId);
            setEventType(eventType);
            setEventName(eventName);
            setCreateTime(System.currentTimeMillis());
            setPayload(new JSONObject(payloadJson));
            setPriority(ConfigManager.getInstance().getInt(appId, eventType, HexDecryptUtils.decrypt(new byte[]{}, 190), 1));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 200) + e.toString());
        }
    }
}
