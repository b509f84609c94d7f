/*
 * Builds an EventData from a JSON string and splits a nested array into one EventRecord per item.
 * The constructor sets app id, type, name, creation time, payload and a priority read from
 * ConfigManager (default 0), then parses records from a nested object and removes its KEY_STORAGE
 * array. The nested object is the same instance held inside the payload, so the stored payload
 * loses that array too. A failure is logged and leaves the instance partly filled, with records
 * null.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventData {
    private static final String TAG = null;
    private List<EventRecord> records = null;

    public EventBatch(String appId, String eventName, String eventType, String jsonString) {
        try {
            setAppId(appId);
            setEventType(eventType);
            setEventName(eventName);
            setCreateTime(System.currentTimeMillis());
            JSONObject payload = new JSONObject(jsonString);
            // If the key is missing, getJSONObject throws before setPayload runs, leaving only id,
            // type, name and time set.
            JSONObject body = payload.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 237));
            setPayload(payload);
            setPriority(ConfigManager.getInstance().getInt(appId, eventType, Base64DecryptUtils.decrypt(new byte[]{}, 126), 0));
            // Records must be read before removeDataField deletes the array they come from.
            parseRecords(body);
            removeDataField(body);
        } catch (Exception e) {
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 61) + e.toString());
        }
    }

    private void removeDataField(JSONObject object) {
        if (object == null) {
            return;
        }
        if (object.has(EventData.EventKeys.KEY_STORAGE)) {
            object.remove(EventData.EventKeys.KEY_STORAGE);
        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    /**
     * Builds one record per non-empty string item; records stays null when the array is absent or
     * empty, and blank items are skipped, so ["", "a"] yields one record.
     */
    public void parseRecords(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            JSONArray items = object.optJSONArray(EventData.EventKeys.KEY_STORAGE);
            if (items != null && items.length() > 0) {
                ArrayList<EventRecord> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    String item = items.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        // Items that contain the first marker but not the second get a random UUID
                        // appended after one of two separators, chosen by a third marker, so each
                        // such event id is distinct.
                        if (item.contains(HexDecryptUtils.decrypt(new byte[]{}, 204)) && !item.contains(HexDecryptUtils.decrypt(new byte[]{}, 231))) {
                            if (item.contains(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                                item = item + HexDecryptUtils.decrypt(new byte[]{}, 129) + UUID.randomUUID().toString();
                            } else {
                                item = item + HexDecryptUtils.decrypt(new byte[]{}, 98) + UUID.randomUUID().toString();
                            }
                        }
                        EventRecord eventRecord = new EventRecord();
                        // Every record takes the batch's values: data gets the event type, session
                        // id gets the event name, and all share the batch creation time.
                        eventRecord.setAppId(getAppId());
                        eventRecord.setData(getEventType());
                        eventRecord.setTimestamp(getCreateTime());
                        eventRecord.setSessionId(getEventName());
                        eventRecord.setEventId(item);
                        list.add(eventRecord);
                    }
                }
                // The list is assigned only after the loop ends, so a Throwable mid-loop leaves
                // records as it was.
                this.records = list;
            }
        } catch (Throwable t) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 213) + t.getMessage());
        }
    }
}
