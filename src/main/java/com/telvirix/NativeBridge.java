/*
 * Loads a native library by name and ignores UnsatisfiedLinkError, so a missing library does not
 * stop the app. Also offers static getters for a legacy device id, the AdManager context and
 * config values read by type.
 */
package com.telvirix;

import android.content.Context;

import com.device.probe.DeviceProbe;

import ads.sdk.wrapper.AdManager;
import app.util.ConfigLoader;

public class NativeBridge {
    public static void init(String soname) {
        try {
            System.loadLibrary(soname);
        } catch (UnsatisfiedLinkError e) {
        }
    }
    public static String getPid() {
        return DeviceProbe.getLegacyDeviceId();
    }
    public static Context getContext() {
        return AdManager.getDefault().getContext();
    }
    public static String getData(String type) {
        return ConfigLoader.readConfig(AdManager.getDefault().getContext(), type);
    }

}
