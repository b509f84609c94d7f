// Stand-in for the ad SDK's interstitial ad (com.miui.zeus.mimo.sdk.InterstitialAd): only its listener types.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();
    }
}
