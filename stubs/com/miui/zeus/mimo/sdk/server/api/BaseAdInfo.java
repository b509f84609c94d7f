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
    public String landingPageUrl;
    public String h5Template;
    public transient org.json.JSONArray dspWeight;
    public String appPrivacy;
    public String appPermission;
    public transient android.app.Activity launchActivity;
    public String jumpTargetType;
    public String floatCardData;
    public String adPassBack;
    public boolean appDownloadAd;
    public boolean aa;
    public com.miui.zeus.mimo.sdk.click.ClickEventType clickEventType;
    public java.util.List<String> clickMonitorUrls;
    public java.util.List<String> viewMonitorUrls;
    public java.util.List<String> playMonitorUrls;
    public java.util.List<String> stopMonitorUrls;
    public java.util.List<String> finishMonitorUrls;
    public long refreshInterval;
    public int circulationMaxTime;
    public String templateType;
    public String assetImageUrl;
    public String videoUrl;
    public boolean useMsaDiskLruCache;
    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public String summary;
    public String adMark;
    public String buttonName;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public boolean useAppElements;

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

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public BaseAdInfo cloneByJson() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(gson.toJson(this), BaseAdInfo.class);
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

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public boolean isAA() {
        return aa;
    }

    public void setClickEventType(com.miui.zeus.mimo.sdk.click.ClickEventType type) {
        clickEventType = type;
    }

    public java.util.List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public java.util.List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public java.util.List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public java.util.List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public java.util.List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public String getH5Template() {
        return h5Template;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public void setLaunchActivity(android.app.Activity activity) {
        launchActivity = activity;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getTemplateType() {
        return templateType;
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

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public String getSummary() {
        return summary;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getTemplateAppName() {
        return appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isShowSkipButton(long position, long duration, long skipSeconds, long maxSeconds, boolean force) {
        return force || position >= Math.min(skipSeconds, maxSeconds) * 1000;
    }

    public java.util.List<String> appScreenshotUrls = new java.util.ArrayList<>();
    public java.util.Map<String, String> appScreenshotsLocalPath;

    public java.util.List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public void setAppScreenshotsLocalPath(java.util.Map<String, String> paths) {
        appScreenshotsLocalPath = paths;
    }
}
