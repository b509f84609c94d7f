// Stand-in for the ad mediation SDK's MMRewardVideoAd (outside code, no registry serves it): showing it reports it
// shown; it stays until a test clicks it, watches it to the end or closes it.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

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
    }

    public void click() {
        listener.onAdClicked(this);
    }

    /** The video played to its end, then closed. */
    public void watchToEnd() {
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
        listener.onAdClosed(this);
    }

    /** Skipped, then closed. */
    public void close() {
        listener.onAdVideoSkipped(this);
        listener.onAdClosed(this);
    }

    public void destroy() {
    }
}
