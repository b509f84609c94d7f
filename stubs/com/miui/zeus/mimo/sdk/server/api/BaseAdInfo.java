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
}
