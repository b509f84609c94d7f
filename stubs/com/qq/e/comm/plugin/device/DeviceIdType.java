// Stand-in for the ad SDK's device id kinds (com.qq.e.comm.plugin.device.DeviceIdType): no id is read, every value is empty.
package com.qq.e.comm.plugin.device;

import android.content.Context;

public enum DeviceIdType {
    IMEI, ANDROIDID, ALLID;

    public String getValue(Context context) {
        return "";
    }

    public Provider getProvider() {
        return this == ALLID ? new com.qq.e.comm.plugin.deviceid.provider.AllIdProvider() : new Provider();
    }

    public static class Provider {
        public String getValue(Context context) {
            return "";
        }
    }
}
