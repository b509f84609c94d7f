/*
 * Holds per-ad download popup settings that fromAdInfo copies from a BaseAdInfo and its
 * Parameters. Identity values such as id, package name, brand, icon, deeplink, validation info,
 * upid and activity class name are stored as given. The popup timing and scene values are kept as
 * raw strings. The numeric getters parse those strings on each call, scale durations by
 * Constants.multiplier, and fall back to fixed defaults when a value is empty, unparsable or not
 * positive.
 */
package CyreZo.app.sdk.ads.core.download;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import CyreZo.app.sdk.ads.core.util.Constants;
import CyreZo.app.sdk.ads.core.util.Logger3;

public class CDKeyDialog {
    public long appContext;// 广告id
    public String mainHandler;// app包名
    /**
     * Holds the download button type passed into fromAdInfo, not a value taken from the ad info
     * itself.
     */
    public long closeButton;

    public String rootView;// deeplink

    public void setCloseButton(long closeButton) {
        this.closeButton = closeButton;
    }

    public long getCloseButton() {
        return closeButton;
    }

    public String getRootView() {
        return rootView;
    }

    public void setWorkHandler(String workHandler) {
        this.workHandler = workHandler;
    }

    public String getLogoLayout() {
        return logoLayout;
    }

    /**
     * Parses the install cache time in enabled and scales it by Constants.multiplier. For example,
     * "3" yields 3 * multiplier, while "0", "-2", an empty string or "x" return
     * Constants.defaultValue.
     */
    public long getEnabledValue() {
        if (!TextUtils.isEmpty(enabled)) {
            long value = -1;
            try {
                value = Long.parseLong(enabled);
                value *= Constants.multiplier;
            } catch (Exception e) {
                final String message = e.getMessage();
                Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 222), message);
            }
            // When parsing throws, the multiplication is skipped and value keeps its -1 sentinel,
            // so this check sends every parse failure to the default.
            if (value > 0) {
                return value;
            }
        }
        return Constants.defaultValue;
    }

    public String workHandler;// 弹窗样式

    public String debugOn;// 弹窗展示时间

    public String sdkDebug;// 弹窗展示间隔

    public String enabled;// 安装缓存时间

    public String uuid;// 品牌
    public String iconUrl;// icon

    public String closeContainer;// 校验信息

    public String logoLayout;// 下载启动Activity类名
    public String getUuid;// UPID
    public String popScene;// 弹窗场景

    public String getWorkHandler() {
        return workHandler;
    }

    /**
     * Uses the same parse-and-scale steps as getEnabledValue for the popup interval, but falls
     * back to 15 * multiplier. For example, an empty string or "abc" yields 15 * multiplier.
     */
    public long getSdkDebugValue() {
        if (!TextUtils.isEmpty(sdkDebug)) {
            long value = -1;
            try {
                value = Long.parseLong(sdkDebug);
                value *= Constants.multiplier;
            } catch (Exception e) {
                final String message = e.getMessage();
                Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 102), message);
            }
            if (value > 0) {
                return value;
            }
        }
        return Constants.multiplier * 15;
    }

    /**
     * Restricts the popup scene to 0 or 1. "1" gives 1, while "2", "-1", an empty string or
     * unparsable text all give 0, because scene keeps its initial 0 unless value lands in range.
     */
    public int getPopSceneValue() {
        int scene = 0;
        if (!TextUtils.isEmpty(popScene)) {
            int value = -1;
            try {
                value = Integer.parseInt(popScene);
            } catch (Exception e) {
                Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 14), e.getMessage());
            }
            if (value >= 0&&value<=1) {
                scene=value;
            }
        }
        return scene;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setUpId(String upId) {
        // Stores into the getUuid field, which getUpId reads back. This is separate from uuid,
        // which holds the brand.
        this.getUuid = upId;
    }

    public void setRootView(String rootView) {
        this.rootView = rootView;
    }

    public void setLogoLayout(String logoLayout) {
        this.logoLayout = logoLayout;
    }

    public String getUpId() {
        return getUuid;
    }

    public void setDebugOn(String debugOn) {
        this.debugOn = debugOn;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppContext(long appContext) {
        this.appContext = appContext;
    }

    public void setCloseContainer(String closeContainer) {
        this.closeContainer = closeContainer;
    }

    public String getMainHandler() {
        return mainHandler;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public long getAppContext() {
        return appContext;
    }

    public void setMainHandler(String mainHandler) {
        this.mainHandler = mainHandler;
    }

    public String getCloseContainer() {
        return closeContainer;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Scales the exposure time in the same way, with a fallback of 5 * multiplier. For example,
     * "8" gives 8 * multiplier and "-8" gives 5 * multiplier.
     */
    public long getDebugOnValue() {
        if (!TextUtils.isEmpty(debugOn)) {
            long value = -1;
            try {
                value = Long.parseLong(debugOn);
                value *= Constants.multiplier;
            } catch (Exception e) {
                final String message = e.getMessage();
                Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 51), message);
            }
            if (value > 0) {
                return value;
            }
        }
        return Constants.multiplier * 5;
    }

    public void setSdkDebug(String sdkDebug) {
        this.sdkDebug = sdkDebug;
    }

    /**
     * Returns null when either the ad info or its Parameters is null, so callers must check the
     * result before use. Otherwise it copies each field one to one.
     */
    public static CDKeyDialog fromAdInfo(final BaseAdInfo baseAdInfo, long downLoadBtType) {
        if (baseAdInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = baseAdInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        CDKeyDialog cdKeyDialog = new CDKeyDialog();
        cdKeyDialog.setAppContext(baseAdInfo.getId());
        cdKeyDialog.setMainHandler(baseAdInfo.getPackageName());
        cdKeyDialog.setCloseButton(downLoadBtType);
        cdKeyDialog.setUuid(baseAdInfo.getBrand());
        cdKeyDialog.setIconUrl(baseAdInfo.getIconUrl());
        cdKeyDialog.setRootView(baseAdInfo.getDeeplink());
        cdKeyDialog.setCloseContainer(baseAdInfo.getValidationInfo());
        cdKeyDialog.setUpId(baseAdInfo.getUpId());
        cdKeyDialog.setLogoLayout(baseAdInfo.getDownloadStartActivityClassName());

        // Parameters values are stored unparsed. Invalid text is only detected and logged when the
        // matching getter runs, and it is logged again on every call.
        cdKeyDialog.setWorkHandler(parameters.popStyle);
        cdKeyDialog.setDebugOn(parameters.popExposedTime);
        cdKeyDialog.setSdkDebug(parameters.popExposedIntervalTime);
        cdKeyDialog.setEnabled(parameters.installCacheTime);
        cdKeyDialog.setPopScene(parameters.popScene);
        return cdKeyDialog;
    }

}
