/*
 * Exposes device facts under other method names, mostly by handing each call straight to
 * DeviceProbe; only the battery temperature is read here, from the sticky battery broadcast
 * through the AdManager context.
 */
package com.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.device.probe.DeviceProbe;

import ads.sdk.wrapper.AdManager;

// Device facts under the names some callers use; handed on to DeviceProbe
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static int getLaunchCount() {
        return DeviceProbe.getStoredFlagInt();
    }

    public static String getStoredPackageId() {
        return DeviceProbe.getLegacyDeviceId();
    }

    public static String getOrCreateId() {
        return DeviceProbe.getDeviceUuidFallback();
    }

    public static int getBatteryPlugged() {
        return DeviceProbe.getBatteryPlugType();
    }

    // Battery temperature in tenths of a degree Celsius, 0 when unknown
    public static int getBatteryTemperature() {
        try {
            // Registering a null receiver does not listen for updates; it only returns the last
            // sticky ACTION_BATTERY_CHANGED intent, or null when there is none.
            Intent status = AdManager.getDefault().getContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        } catch (Throwable e) {
            // Any failure, such as a missing context, is reported as 0.
            return 0;
        }
    }

    public static int getVolume() {
        return DeviceProbe.getMusicVolume();
    }

    public static String getWifiSsid() {
        return DeviceProbe.getWifiSsid();
    }
}
