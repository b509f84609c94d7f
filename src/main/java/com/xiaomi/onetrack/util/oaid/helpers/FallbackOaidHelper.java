package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.os.Looper;

import identifier.core.ServiceClient;

/** The OAID from the device's identifier service; the service may only be asked off the main thread. */
public class FallbackOaidHelper {
    public String getOaid(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        return ServiceClient.InstanceHolder.instance.fetchId(context.getApplicationContext(), "OAID");
    }
}
