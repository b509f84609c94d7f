// Stand-in for the ad SDK's device-id provider base class (outside code).
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class DeviceIdProvider {
    public abstract String getDeviceId(Context context);
}
