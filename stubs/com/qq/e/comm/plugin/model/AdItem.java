// Stand-in for the ad SDK's ad item (com.qq.e.comm.plugin.model.AdItem): holds what the caller sets.
package com.qq.e.comm.plugin.model;

public class AdItem {
    public int adType, width, height;
    public boolean video, reportEnabled;
    public String colorKey, reportUrl;
    public AdInfo adInfo;
    public final Info info = new Info();

    public int getAdType() { return adType; }
    public String getColorKey() { return colorKey; }
    public AdInfo getAdInfo() { return adInfo; }
    public boolean isReportEnabled() { return reportEnabled; }
    public String getReportUrl() { return reportUrl; }
    public boolean isVideo() { return video; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Info getInfo() { return info; }

    public static class Info {
        public int value;
    }
}
