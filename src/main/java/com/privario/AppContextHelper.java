/*
 * Static helpers for app-wide state: the Context held by the default AdManager, config values read
 * with that Context, a stored package id, and native library loading.
 */
package com.privario;

import android.content.Context;

import com.device.DeviceInfo;

import ads.sdk.wrapper.AdManager;
import app.util.ConfigLoader;

public class AppContextHelper {
    public static Context getContext(){
        return AdManager.getDefault().getContext();
    }

    public static void init(String str){
        try {
            // An UnsatisfiedLinkError is swallowed, so callers cannot tell whether the library
            // loaded.
            System.loadLibrary(str);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public static String getData(String str){
        return ConfigLoader.readConfig(AdManager.getDefault().getContext(),str);
    }

    public static String getPid(){
        return DeviceInfo.getStoredPackageId();
    }
}
