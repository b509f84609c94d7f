// Stand-in for the ad SDK's click-area kinds (com.miui.zeus.mimo.sdk.click.ClickAreaType): a view's tag names the
// part of an ad that was clicked.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_ADMARK, TYPE_BRAND, TYPE_BUTTON, TYPE_COUNTDOWN, TYPE_FORWARD, TYPE_ICON, TYPE_OTHER, TYPE_PICTURE,
    TYPE_SUMMARY, TYPE_VIDEO;

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.name().equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
