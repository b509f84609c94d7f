package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceUtil;

/** The advertising id from Google Play services, where the device has no system OAID. */
public class GoogleOaidHelper {
    public String getOaid(Context context) {
        return DeviceUtil.GAIDClient.getAdvertisingId(context);
    }
}
