// Stand-in for the ad SDK's ad description (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): holds what the caller set.
package com.miui.zeus.mimo.sdk.server.api;

public class BaseAdInfo {
    public long id;
    public String packageName;
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;
    public long downloadStartTime;
    public boolean popupActivate;
    public String firstAssetUrl;
    public String actionUrl;
    public Parameters parameters = new Parameters();
    public long refreshInterval;
    public int circulationMaxTime;
    public String templateType;
    public String assetImageUrl;
    public String videoUrl;
    public boolean useMsaDiskLruCache;
    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public org.json.JSONArray dspWeight;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFirstAssetUrl() {
        return firstAssetUrl;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public String getTemplateType() {
        return templateType;
    }

    /** A copy made by writing this ad to JSON and reading it back. */
    public BaseAdInfo cloneByJson() {
        com.google.gson.Gson gson = com.miui.zeus.mimo.sdk.utils.GsonHolder.b();
        return gson.fromJson(gson.toJson(this), BaseAdInfo.class);
    }

    public org.json.JSONArray getDspWeight() {
        return dspWeight;
    }

    public String getAssetImageUrl() {
        return assetImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }
}
