// Stand-in for the ad SDK's reward video ad (com.miui.zeus.mimo.sdk.RewardVideoAd): only its listener types.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
    }
}
