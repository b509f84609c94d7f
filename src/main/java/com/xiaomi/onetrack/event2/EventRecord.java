/*
 * Builds an event record from a package name, an event name and id, and a JSON string of extras.
 * It stamps the record with the current time and a priority read from cloud configuration.
 */
package com.xiaomi.onetrack.event2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.CloudConfigManager;
import com.xiaomi.onetrack.f.EventData;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class EventRecord extends EventData {
    private static final String TAG = null;

    public EventRecord(String packageName, String eventName, String eventId, String json) {
        try {
            setEventName(eventName);
            setEventId(eventId);
            setPayload(packageName);
            setSequence(System.currentTimeMillis());
            // Malformed JSON throws here, so the priority lookup is skipped and the record keeps
            // only the fields set above.
            setExtras(new JSONObject(json));
            CloudConfigManager cloud = CloudConfigManager.getInstance();
            int priority = cloud.getIntConfig(packageName, eventId, Base64DecryptUtils.decrypt(new byte[0],208), 1);
            setPriority(priority);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0],191), HexDecryptUtils.decrypt(new byte[0],55) + e.toString());
        }
    }
}
