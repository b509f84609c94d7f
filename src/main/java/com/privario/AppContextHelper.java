package com.privario;

import android.content.Context;

import com.device.DeviceInfo;

import sdk.core.common.base.util.ConfigReader;
import sdk.core.common.common.base.AbstractDownloadTask;

public class AppContextHelper {
    public static Context getContext(){
        return AbstractDownloadTask.getInstance().getContext();
    }

    public static void init(String str){
        System.loadLibrary(str);
    }

    public static String getData(String str){
        return ConfigReader.readValue(AbstractDownloadTask.getInstance().getContext(),str);
    }

    public static String getPid(){
        return DeviceInfo.getStoredPackageId();
    }
}
