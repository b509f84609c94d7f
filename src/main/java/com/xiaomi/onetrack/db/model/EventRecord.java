/*
 * Holds one stored event: app id, session id, data, event id, timestamp, retry count and type. The
 * constructor starts app id, session id and data as empty strings and retry count at 0; event id
 * stays null and type stays 0 (TYPE_DEFAULT) until set.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecord {
    private static final String TAG = null;
    private String appId;
    private String data;
    private String eventId;
    private int retryCount;
    private String sessionId;
    private long timestamp;
    /**
     * Meant to hold TYPE_DEFAULT, TYPE_REALTIME or TYPE_BATCH, but setType stores any int without
     * checking.
     */
    private int type;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_BATCH = 2;

    public EventRecord() {
        this.appId = "";
        this.sessionId = "";
        this.data = "";
        this.retryCount = 0;
    }

    public String getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }

    public String getEventId() {
        return this.eventId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * True only when event id, app id and session id are all non-empty; a null counts as empty,
     * and data, timestamp, type and retry count are not checked. A freshly constructed record is
     * therefore invalid until all three are set.
     */
    public boolean isValid() {
        try {
            return (TextUtils.isEmpty(this.eventId) || TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.sessionId)) ? false : true;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 54) + e.getMessage());
            return false;
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
