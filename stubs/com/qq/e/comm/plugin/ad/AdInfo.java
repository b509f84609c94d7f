// Stand-in for the ad SDK's ad info (com.qq.e.comm.plugin.ad.AdInfo): holds what the caller sets.
package com.qq.e.comm.plugin.ad;

public class AdInfo {
    public String posId;
    public int adType;
    public int interactionType;
    public boolean downloadable;

    public String getPosId() {
        return posId;
    }

    public int getAdType() {
        return adType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public boolean isDownloadable() {
        return downloadable;
    }
}
