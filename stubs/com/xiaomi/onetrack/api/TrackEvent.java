// Stand-in for the OneTrack analytics SDK's api.TrackEvent (outside code, no registry serves it):
// one event handed in through the SDK's API, with the getters the event builder reads.
package com.xiaomi.onetrack.api;

public class TrackEvent {
    private final String appId;
    private final String eventName;
    private final String channel;
    private final long eventTime;
    private String uid;
    private String guid;

    public TrackEvent(String appId, String eventName, String channel, long eventTime) {
        this.appId = appId;
        this.eventName = eventName;
        this.channel = channel;
        this.eventTime = eventTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getChannel() {
        return channel;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getUid() {
        return uid;
    }

    public String getGuid() {
        return guid;
    }
}
