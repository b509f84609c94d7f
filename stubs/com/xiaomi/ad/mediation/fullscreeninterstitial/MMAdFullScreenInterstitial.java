// Stand-in for the ad mediation SDK's MMAdFullScreenInterstitial (outside code, no registry serves it): loads the ad
// of the placement the caller gave (a placement id of 0 or more; none for a negative one), reporting on the main thread.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final int placementId;

    public MMAdFullScreenInterstitial(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId < 0) {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no ad"));
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(placementId));
                }
            }
        });
    }
}
