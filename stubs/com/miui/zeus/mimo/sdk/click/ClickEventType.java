// Stand-in for the ad SDK's click kinds (com.miui.zeus.mimo.sdk.click.ClickEventType): every area of an ad takes the
// default click (the SDK's per-area server settings are not here).
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_NO_AUTO_DOWNLOAD, CLICK_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        return DEFAULT;
    }
}
