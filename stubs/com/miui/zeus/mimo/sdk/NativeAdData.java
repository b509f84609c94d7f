// Stand-in for the ad SDK's native ad content (com.miui.zeus.mimo.sdk.NativeAdData): the type a native load hands back.
package com.miui.zeus.mimo.sdk;

public class NativeAdData {
}
