// Stand-in for the ad SDK's all-id provider (com.qq.e.comm.plugin.deviceid.provider.AllIdProvider): fetches nothing.
package com.qq.e.comm.plugin.deviceid.provider;

import android.content.Context;
import com.qq.e.comm.plugin.device.DeviceIdType;

public class AllIdProvider extends DeviceIdType.Provider {
    public void fetch(Context context, boolean force) {
    }
}
