// Stand-in for the ad SDK's custom component names (com.qq.e.comm.constants.CustomPkgConstants): none is customised, so every name is null.
package com.qq.e.comm.constants;

public final class CustomPkgConstants {
    public static String getADActivityName() {
        return null;
    }

    public static String getDownLoadServiceName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    public static String getRewardvideoPortraitADActivityName() {
        return null;
    }

    public static String getRewardvideoLandscapeADActivityName() {
        return null;
    }
}
