/*
 * Loads, shows and disposes of mediation SDK reward video ads on behalf of an AdRequest, keeping
 * loaded ads in a map keyed by the request's ad id. loadAd builds an MMAdConfig sized to the
 * device orientation and, on a successful load, stores the ad and notifies the request. showAd
 * must come after that, since it looks the ad up by the same id and reports an error when none is
 * stored. While an ad plays, its listener sets the shared reward flag, and closing it calls
 * removeAd, which reports the outcome from that flag, releases the request and drops the map
 * entry.
 */
package app.ad.template;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.ad.base.AdRequest;
import app.core.ad.base.AdShowParams;
import app.core.base.ad.log.Logger4;
import app.core.base.base.ad.App;
import app.core.base.base.device.DeviceInfo;

public class AdViewCallback {

    /**
     * Prefix put in front of every log message this class writes, so its entries can be told
     * apart.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 156);
    // true once the shown ad has granted its reward
    public boolean workHandler;
    /**
     * Loaded ads keyed by AdRequest.getAdId(). The load callback fills it and showAd reads it.
     * removeAd deletes the entry, while destroyAd keeps the key but sets its value to null. A
     * second successful load for the same id replaces the earlier ad.
     */
    public HashMap<Integer,MMRewardVideoAd> mainHandler = new HashMap<>();

    /**
     * Accepts any parameters, including none, so this adapter always reports itself as able to
     * serve.
     */
    public boolean isSupported(String... params) {
        return true;
    }

    /**
     * Needs a current activity; without one it logs, reports an error to the request and returns
     * without starting a load. Load results arrive later through the listener, not before this
     * method returns.
     */
    public void loadAd(final AdRequest appContext) {

        Activity activity = App.getInstance().getCurrentActivity();
        if (activity == null) {
            String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 85);
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 56), message);
            appContext.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 31),
                    HexDecryptUtils.decrypt(new byte[]{}, 89), "", "");
            return;
        }

        // The SDK object gets the application context, while the activity itself is handed to the
        // config for playing the video.
        MMAdRewardVideo adReward = new MMAdRewardVideo(activity.getApplication(),appContext.getPlacementId());
        String message = tag + Base64DecryptUtils.decrypt(new byte[]{}, 212);
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 235),message);

        // Starts as portrait 1080 by 1920 with a reward count of 5; the branch below sets all four
        // size fields again for whichever orientation applies.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 125);
        adConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 131);
        // An orientation value of 0 is treated as landscape, giving 1920 wide by 1080 high for
        // both image and view; any other value keeps portrait 1080 by 1920.
        boolean isLandscape = DeviceInfo.getInstance().getOrientation() == 0;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        adConfig.setRewardVideoActivity(activity);

        adReward.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // Joins the SDK's error code, external code and message into one log line; the
                // report below passes the code as a string and the external code plus message as
                // its detail.
                String message = tag + Base64DecryptUtils.decrypt(new byte[]{}, 175) + mmAdError.errorCode +
                        HexDecryptUtils.decrypt(new byte[]{}, 122) + mmAdError.externalErrorCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 149) + mmAdError.errorMessage;
                Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 97), message);

                appContext.reportLoadError(Base64DecryptUtils.decrypt(new byte[]{}, 64),
                        "", mmAdError.errorCode+"",
                        Base64DecryptUtils.decrypt(new byte[]{}, 100) + mmAdError.externalErrorCode
                                + HexDecryptUtils.decrypt(new byte[]{}, 17) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {

                String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 189);
                Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 113), message);

                // Stored before onLoadSuccess, so anything that reacts to that callback by calling
                // showAd already finds the ad.
                mainHandler.put(appContext.getAdId(),mmRewardVideoAd);

                appContext.onLoadSuccess();
                appContext.onLoadFinished();
            }
        });
    }

    /**
     * Reached from the close listener; a null request is ignored. A true reward flag calls show()
     * on the request, a false one reports an error. The request is then released and each map
     * entry whose key equals its ad id is removed through the iterator, because removing from the
     * map directly inside the loop would throw ConcurrentModificationException.
     */
    public void removeAd(final AdRequest adInfo) {
        if (adInfo == null) {
            return;
        }

        if(workHandler){
            adInfo.show();
        }
        else{
            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 229),
                    Base64DecryptUtils.decrypt(new byte[]{}, 171), "", "");
        }
        String message = tag + Base64DecryptUtils.decrypt(new byte[]{}, 209) + workHandler;
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 8), message);
        adInfo.release();
        if (mainHandler != null && mainHandler.size()>0) {
            for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = mainHandler.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
                if (entry.getKey().intValue() == adInfo.getAdId()) {
                    it.remove();
                }
            }
        }
    }

    public void showAd(final AdRequest appContext, final AdShowParams adResult) {

        // Takes the top activity here, whereas loadAd uses the current activity; when it is
        // missing nothing is changed and only an error is reported.
        MMRewardVideoAd ad = mainHandler.get(appContext.getAdId());
        Activity activity = App.getInstance().getTopActivity();
        if (activity == null) {
            String message = tag + Base64DecryptUtils.decrypt(new byte[]{}, 100);
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 231), message);
            appContext.reportError(HexDecryptUtils.decrypt(new byte[]{}, 41),
                    Base64DecryptUtils.decrypt(new byte[]{}, 28), "", "");
            return;
        }
        if (ad != null) {
            // Reset before each show so a reward earned by an earlier ad cannot carry over into
            // this ad's close handling.
            workHandler=false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 169);
                    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 117), message);
                    appContext.onAdClicked();
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 239);
                    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 145), message);
                    appContext.onAdShown();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 247);
                    Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 66), message);
                    // Closing hands off to removeAd, which reads the reward flag set by the
                    // callbacks below.
                    removeAd(appContext);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{}, 87) + mmAdError.errorCode +
                            Base64DecryptUtils.decrypt(new byte[]{}, 176) + mmAdError.externalErrorCode
                            + Base64DecryptUtils.decrypt(new byte[]{}, 47) + mmAdError.errorMessage;
                    Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 236), message);
                    appContext.reportError(HexDecryptUtils.decrypt(new byte[]{}, 173),
                            "", mmAdError.errorCode+"",
                            Base64DecryptUtils.decrypt(new byte[]{}, 80) + mmAdError.externalErrorCode
                                    + HexDecryptUtils.decrypt(new byte[]{}, 190) + mmAdError.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 178);
                    Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 70), message);
                    // Either a reward grant or a completed video marks the ad as earned; a skip
                    // alone leaves the flag false, so closing then makes removeAd report an error.
                    workHandler=true;
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + Base64DecryptUtils.decrypt(new byte[]{}, 108);
                    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 40), message);
                    workHandler=true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 208);
                    Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 69), message);
                }
            });
            ad.showAd(activity);

        } else {
            // No stored ad for this id, for example because the load never succeeded or the ad was
            // already removed or destroyed.
            String message = tag + HexDecryptUtils.decrypt(new byte[]{}, 228);
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 89), message);
            appContext.reportError(HexDecryptUtils.decrypt(new byte[]{}, 253),
                    HexDecryptUtils.decrypt(new byte[]{}, 14), "", "");
        }
    }

    /**
     * Nulls the stored map value before destroying the ad, so a later showAd for this id takes the
     * no-ad error path. Exceptions, including one from a null request, are swallowed here.
     */
    public void destroyAd(final AdRequest adInfo) {
        try {
            int adId = adInfo.getAdId();
            MMRewardVideoAd ad = mainHandler.get(adId);
            if (ad != null) {
                mainHandler.put(adId,null);
                ad.destroy();
            }
        } catch (Exception ignored) {

        }
    }
}
