// Stand-in for the ad mediation SDK's MMRewardVideoAd (outside code, no registry serves it): showing it plays the
// video to its end on the main thread (shown, complete, reward, closed); a test may click it while it shows.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);
    }

    /** The ad last shown, for a test to click. */
    public static MMRewardVideoAd lastShown;

    public final int placementId;
    private RewardVideoAdInteractionListener listener;

    public MMRewardVideoAd(int placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        lastShown = this;
        listener.onAdShown(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    public void click() {
        listener.onAdClicked(this);
    }

    public void destroy() {
    }
}
