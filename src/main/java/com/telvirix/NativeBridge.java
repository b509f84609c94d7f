package com.telvirix;

import android.content.Context;

import com.device.probe.DeviceProbe;

import app.sdk.ads.common.util.ConfigLoader;
import app.sdk.ads.core.wrapper.AppContext;

public class NativeBridge {
    public static void init(String soname) {
        System.loadLibrary(soname);
    }
    public static String getPid() {
        return DeviceProbe.getLegacyDeviceId();
    }
    public static Context getContext() {
        return AppContext.getDefault().getContext();
    }
    public static String getData(String type) {
        return ConfigLoader.readConfig(AppContext.getDefault().getContext(), type);
    }

}
