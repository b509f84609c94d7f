// Stand-in for the ad SDK's ad data (com.qq.e.comm.plugin.model.AdData): holds what the parser and caller set.
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.adtype.AdPosType;

public class AdData {
    public String posId, placementId, strategyKey, extraJson, imageUrl, signature, callbackUrl, actionUrl, recordKey, configKey;
    public String url, name, description, packageName;
    public int interactionType, installState, typeCode, subType, cacheMinutes, resolvedType;
    public long size, versionCode, time;
    public double rating;
    public boolean localApk, expireTime, activated;
    public AdDetail detail;
    public AdSlot slot;
    public AdPosType posType;

    public String getPosId() { return posId; }
    public String getPlacementId() { return placementId; }
    public String getStrategyKey() { return strategyKey; }
    public String getExtraJson() { return extraJson; }
    public String getImageUrl() { return imageUrl; }
    public String getSignature() { return signature; }
    public String getCallbackUrl() { return callbackUrl; }
    public String getActionUrl() { return actionUrl; }
    public String getRecordKey() { return recordKey; }
    public String getConfigKey() { return configKey; }
    public String getPackageName() { return packageName; }
    public int getTypeCode() { return typeCode; }
    public int getSubType() { return subType; }
    public int getCacheMinutes() { return cacheMinutes; }
    public long getTime() { return time; }
    public boolean hasExpireTime() { return expireTime; }
    public boolean isLocalApk() { return localApk; }
    public boolean isActivated() { return activated; }
    public AdSlot getSlot() { return slot; }
    public AdPosType getPosType() { return posType; }
    public PackageInfo getPackageInfo() { return new PackageInfo(); }
    public void setResolvedType(int v) { resolvedType = v; }
    public void setDetail(AdDetail v) { detail = v; }
    public void setUrl(String v) { url = v; }
    public void setInteractionType(int v) { interactionType = v; }
    public void setSize(long v) { size = v; }
    public void setRating(double v) { rating = v; }
    public void setPackageName(String v) { packageName = v; }
    public void setName(String v) { name = v; }
    public void setDescription(String v) { description = v; }
    public void setVersionCode(long v) { versionCode = v; }
    public void setInstallState(int v) { installState = v; }

    public class PackageInfo {
        public String getPackageName() { return packageName; }
    }
}
