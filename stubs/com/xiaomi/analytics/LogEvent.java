// Stand-in for the Xiaomi analytics SDK's LogEvent (outside code, no registry serves it): only its id types.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_IMEI, TYPE_MAC, TYPE_ANDROID_ID, TYPE_GUID
    }
}
