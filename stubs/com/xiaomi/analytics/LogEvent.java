// Stand-in for the analytics SDK (com.xiaomi.analytics): the id kinds an event is sent with.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
