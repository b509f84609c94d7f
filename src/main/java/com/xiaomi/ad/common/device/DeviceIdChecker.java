/*
 * Gives a device identifier by delegating to ReflectiveDeviceId, and reports availability by
 * checking two decrypted, decoded values.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.ad.common.util.ValueUtils;

public class DeviceIdChecker extends DeviceIdProvider {
    @Override // com.xiaomi.ad.common.device.DeviceIdProvider
    public String getDeviceId(Context context) {
        return ReflectiveDeviceId.getDeviceId(context);
    }

    public static boolean isAvailable() {
        // True only when both decoded strings are non-empty; an empty result from either one gives
        // false.
        return (TextUtils.isEmpty(ValueUtils.decode(Base64DecryptUtils.decrypt(new byte[]{}, 210))) || TextUtils.isEmpty(ValueUtils.decode(Base64DecryptUtils.decrypt(new byte[]{}, 86)))) ? false : true;
    }
}
