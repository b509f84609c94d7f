// Stand-in for the ad mediation SDK's MMAdRewardVideo (outside code, no registry serves it): loads the ad of the
// placement the caller gave (a placement id of 0 or more; none for a negative one) and reports on the main thread.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final int placementId;

    public MMAdRewardVideo(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId < 0) {
                    listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no ad"));
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(placementId));
                }
            }
        });
    }
}
