// Stand-in for the platform SDK's device identity holder (outside code): no identifiers are read, all stay null.
package com.xiaomi.gamecenter.sdk;

public class DeviceIdentity {
    public static String imeiMd5, imeiSha1, imeiSha2, ua, oaid, network;
}
