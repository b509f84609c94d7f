// Stand-in for the ad mediation SDK's MMFullScreenInterstitialAd (outside code, no registry serves it): showing it
// reports it shown; it stays until a test clicks or closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }

    /** The ad last shown, for a test to click or close. */
    public static MMFullScreenInterstitialAd lastShown;

    public final int placementId;
    private FullScreenInterstitialAdInteractionListener listener;

    public MMFullScreenInterstitialAd(int placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        lastShown = this;
        listener.onAdShown(this);
    }

    public void click() {
        listener.onAdClicked(this);
    }

    public void close() {
        listener.onAdClosed(this);
    }

    public void onDestroy() {
    }
}
