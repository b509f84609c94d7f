// Stand-in for the ad SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew): shows
// and releases the ad as InterstitialUIController does; a(bitmap) keeps the video's frame.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap videoFrame;

    public void a(Bitmap videoFrame) {
        this.videoFrame = videoFrame;
    }
}
