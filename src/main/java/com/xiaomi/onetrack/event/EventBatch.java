/*
 * Builds a batch of event records from a JSON payload string. The constructor stamps the app id,
 * id, package name and current time on the inherited fields, reads a nested object from the
 * payload, keeps the whole payload as the extra object, and sets a priority looked up through
 * ConfigManager. parseEvents then turns each entry of that nested object's KEY_H_FLAG array into
 * an EventRecord carrying those batch-level fields, and stripEventsKey removes the array
 * afterwards, so parsing must come first. A failure before or during parsing leaves events null.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.ConfigManager;
import com.xiaomi.onetrack.f.EventData;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventData {

    private static final String TAG = null;

    /**
     * Stays null until parseEvents finds a non-empty array; getEvents returns it as is, so callers
     * must handle null.
     */
    private List<EventRecord> events = null;

    public EventBatch(String appid, String packageName, String id, String data) {
        try {
            setAppId(appid);
            setID(id);
            setPackageName(packageName);
            setTimeStamp(System.currentTimeMillis());
            // Throws on null or malformed data; the catch below then leaves the object with only
            // the fields already set.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject props = jsonObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            // Same reference as the payload, so when stripEventsKey later removes KEY_H_FLAG from
            // the nested object, the extra object loses it too.
            JSONObject extraObj = jsonObject;
            setExtraObj(extraObj);
            // Priority is configured per app id and event id, falling back to
            // EventRecord.PRIORITY_LOW when no value is found.
            int priority = ConfigManager.getInstance().getIntConfig(appid, id, HexDecryptUtils.decrypt(new byte[]{}, 41), EventRecord.PRIORITY_LOW);
            setPriority(priority);
            parseEvents(props);
            stripEventsKey(props);

        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 223) + e.toString());
        }
    }

    /**
     * 从原数据中移除已解析的key
     *
     * @param props 原数据
     */
    private void stripEventsKey(JSONObject props) {
        if (props == null) {
            return;
        }
        /**
         * 移除h_flag
         */
        if (props.has(EventKeys.KEY_H_FLAG)) {
            props.remove(EventKeys.KEY_H_FLAG);
        }
    }


    public List<EventRecord> getEvents() {
        return events;
    }

    /**
     * 解析原始数据成EventRecord
     *
     * @param props 原数据
     */
    public void parseEvents(JSONObject props) {
        if (props == null) {
            return;
        }
        try {
            JSONArray array = props.optJSONArray(EventKeys.KEY_H_FLAG);
            // A missing, non-array or empty value leaves events untouched rather than setting an
            // empty list.
            if (array != null && array.length() > 0) {
                List<EventRecord> eventDatas = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String packageName = array.optString(i);
                    // Empty entries produce no record, so the list can be shorter than the array.
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }

                    /**
                     * 符合条件的条目追加随机UUID后缀
                     */
                    if (packageName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 200)) && !packageName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
                        // Only the separator differs between the two branches; the random UUID
                        // makes even identical entries yield distinct package names.
                        if (packageName.contains(HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                            packageName = packageName + HexDecryptUtils.decrypt(new byte[]{}, 80) + UUID.randomUUID().toString();
                        } else {
                            packageName = packageName + Base64DecryptUtils.decrypt(new byte[]{}, 107) + UUID.randomUUID().toString();
                        }
                    }

                    // Category takes the app id, content the batch package name, event name the
                    // batch id, and package name the array entry.
                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setCategory(getAppId());
                    eventRecord.setContent(getPackageName());
                    eventRecord.setTimestamp(getTimeStamp());
                    eventRecord.setEventName(getID());
                    eventRecord.setPackageName(packageName);
                    eventDatas.add(eventRecord);
                }

                // Assigned only after the loop finishes, so an exception mid-loop keeps the
                // earlier value.
                this.events = eventDatas;
            }
        } catch (Throwable e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 216) + e.getMessage());
        }

    }
}
