// Stand-in for the ad SDK's splash ad info (com.qq.e.comm.plugin.splash.SplashAdInfo): holds what the caller gives.
package com.qq.e.comm.plugin.splash;

import android.content.Context;
import com.qq.e.comm.plugin.model.AdModel;
import java.io.File;

public class SplashAdInfo {
    public Context context;
    public AdModel adModel;
    public long duration;
    public boolean showLogo;
    public int logoResId;
    public File logoFile;

    public AdModel getAdModel() {
        return adModel;
    }

    public Context getContext() {
        return context;
    }

    public long getDuration() {
        return duration;
    }
}
