package com.device.probe;

import android.os.Build;

/**
 * Looks at the device the game runs on.
 */
public class DeviceProbe {

    /** 0 on an emulator (no ads there), 1 on a device. */
    public static int getStatus() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        boolean emulator = fingerprint.startsWith("generic") || hardware.equals("goldfish") || hardware.equals("ranchu");
        return emulator ? 0 : 1;
    }
}
