// Stand-in for the ad SDK's splash ad (com.miui.zeus.mimo.sdk.SplashAd): only its listener type.
package com.miui.zeus.mimo.sdk;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
