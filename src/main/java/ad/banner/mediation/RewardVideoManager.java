/*
 * Loads reward video ads through the mediation SDK, keeps each loaded ad in a map keyed by request
 * id, shows it on the current activity and settles the request once the ad closes. For a given id,
 * loadAd has to succeed before showAd; otherwise showAd finds no ad and reports a failure. A
 * single rewarded flag is shared by all requests. showAd resets it, the completion and reward
 * callbacks set it, and releaseAd reads it to choose between success and failure.
 */
package ad.banner.mediation;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import app.stats.daily.StatsReporter;
import app.util.LogUtils;
import app.ads.config.AdConfig;
import ads.sdk.wrapper.AdManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoManager {

    /**
     * Prefix put in front of every log message in this class.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{},138);

    /**
     * Request id to loaded ad. Entries are added by the loaded callback in loadAd, removed by
     * releaseAd and set to null by destroyAd, so a null lookup can mean never loaded, already
     * released or destroyed.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Belongs to the manager, not to one request, so two ads shown at once would share it.
     */
    public boolean rewarded;

    /**
     * 放出广告
     *
     * @param adRequest 请求
     */
    public void showAd(final AdRequest adRequest, AdViewHost adHost) {
        // The ad is looked up before the activity check, but with no activity the entry is left in
        // the map and a later call can still show it.
        MMRewardVideoAd rewardAd = ads.get(adRequest.getId());
        Activity activity = AdManager.getDefault().getLastActivity();
        if (activity == null) {
            String message = tag + Base64DecryptUtils.decrypt(new byte[]{},47);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{},133), message);
            adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[]{},82), HexDecryptUtils.decrypt(new byte[]{},57),
                    "", "");
            return;
        }
        if (rewardAd != null) {
            // Cleared before each show so a reward earned by an earlier ad does not make this one
            // succeed.
            rewarded = false;
            // Set before showAd below so callbacks raised while the ad is showing reach this
            // listener, which captures this adRequest.
            rewardAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{},249);
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},243), message);
                    adRequest.onShown();
                    // Stats are reported only after the request has been told it was shown.
                    StatsReporter.reportAdInfo(adRequest);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // A skip only logs and leaves rewarded unchanged, so skipping and then closing
                    // settles as a failure unless completion or reward already fired.
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{},75);
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},186), message);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{},42);
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},68), message);
                    // Closing is the only callback that settles the request and removes its map
                    // entry.
                    releaseAd(adRequest);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{},210) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{},126) + mmAdError.externalErrorCode
                            + Base64DecryptUtils.decrypt(new byte[]{},174) + mmAdError.errorMessage;
                    LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{},21), message);
                    // The numeric error code goes as a string, and the external code and message
                    // are joined into the last argument. releaseAd is not called here, so the map
                    // entry stays.
                    adRequest.reportFailure(HexDecryptUtils.decrypt(new byte[]{},186),
                            "", mmAdError.errorCode + "", (HexDecryptUtils.decrypt(new byte[]{},241) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{},142) + mmAdError.errorMessage));
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{},124);
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},125), message);
                    // Watching to the end counts as rewarded even if onAdReward never fires.
                    rewarded = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{},78);
                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{},48), message);
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + HexDecryptUtils.decrypt(new byte[]{},173);
                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{},35), message);
                    adRequest.onClicked();
                }

            });
            rewardAd.showAd(activity);
        } else {
            // Reached when loadAd never stored an ad for this id, or it was released or destroyed.
            String errorMsg = tag + Base64DecryptUtils.decrypt(new byte[]{},71);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{},209), errorMsg);
            adRequest.reportFailure(HexDecryptUtils.decrypt(new byte[]{},8),
                    HexDecryptUtils.decrypt(new byte[]{},22), "", "");
        }
    }

    /**
     * Settles the request, finishes it, then drops its ad from the map. A null request does
     * nothing.
     */
    public void releaseAd(AdRequest adRequest) {
        if (adRequest != null) {
            if (rewarded) {
                // Example: the video completes, rewarded becomes true and this reports success. If
                // the ad is closed early with no completion or reward, the failure branch runs
                // instead.
                adRequest.reportSuccess();
            } else {
                adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[]{},130),
                        Base64DecryptUtils.decrypt(new byte[]{},43), "", "");
            }
            String msg = tag + Base64DecryptUtils.decrypt(new byte[]{},143) + rewarded;
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},119), msg);
            adRequest.finish();
            if (ads != null) {
                if (ads.size() > 0) {
                    // Removal goes through the iterator because removing from the map during
                    // entrySet iteration would throw ConcurrentModificationException.
                    for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
                        if (entry.getKey() == adRequest.getId()) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts every orientation list, including an empty one.
     */
    public boolean isAllowed(String... orientationList) {
        return true;
    }

    /**
     * 加载广告
     *
     * @param adRequest 请求
     */
    public void loadAd(final AdRequest adRequest) {
        // Loading needs an activity. The SDK object gets its application, and the config gets the
        // activity itself.
        Activity activity = AdManager.getDefault().getActivity();
        if (activity == null) {
            String message = tag + HexDecryptUtils.decrypt(new byte[]{},223);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{},145), message);
            adRequest.reportFailure(HexDecryptUtils.decrypt(new byte[]{},229), HexDecryptUtils.decrypt(new byte[]{},180), "", "");
            return;
        }

        // The placement id from the request selects which ad unit is loaded.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), adRequest.getPlacementId());
        String logMsg = tag + Base64DecryptUtils.decrypt(new byte[]{},128);
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},15), logMsg);

        MMAdConfig mAdConfig = new MMAdConfig();
        // Portrait defaults of 1080 by 1920 with a reward count of 5, then overwritten by the
        // orientation branch below.
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight = 1920;
        mAdConfig.rewardCount = 5;
        mAdConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{},185);
        mAdConfig.userId = HexDecryptUtils.decrypt(new byte[]{},37);

        // Only page index 0 selects landscape. Example: index 0 gives a horizontal video at 1920
        // wide and 1080 high, and index 2 gives a vertical one at 1080 by 1920.
        boolean isLand = AdConfig.getInstance().getPageIndex() == 0;
        if (isLand) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
            mAdConfig.viewWidth = 1920;
            mAdConfig.viewHeight = 1080;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
        }
        mAdConfig.setRewardVideoActivity(activity);
        rewardVideo.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String message = tag + HexDecryptUtils.decrypt(new byte[]{},7) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{},244) + mmAdError.externalErrorCode
                        + HexDecryptUtils.decrypt(new byte[]{},38) + mmAdError.errorMessage;
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{},155), message);
                // A load error goes to reportLoadFailure rather than reportFailure, and nothing is
                // stored in the map.
                adRequest.reportLoadFailure(Base64DecryptUtils.decrypt(new byte[]{},114), "", mmAdError.errorCode + "",
                        (Base64DecryptUtils.decrypt(new byte[]{},233) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{},250) + mmAdError.errorMessage));
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String message = tag + HexDecryptUtils.decrypt(new byte[]{},5);
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{},69), message);
                // Stored before the request is notified, so a show triggered by these
                // notifications can already find the ad.
                ads.put(adRequest.getId(), mmRewardVideoAd);
                adRequest.onLoaded();
                adRequest.notifyLoaded();
            }
        });
    }

    /**
     * Sets the map entry to null instead of removing it, so the key stays and a later showAd
     * reports the no-ad failure. Any exception, including one from a null adRequest, is caught and
     * ignored.
     */
    public void destroyAd(AdRequest adRequest) {
        try {
            int id = adRequest.getId();
            MMRewardVideoAd videoAd = ads.get(id);
            if (videoAd != null) {
                ads.put(id, null);
                videoAd.destroy();
            }
        } catch (Exception e) {

        }
    }
}
