/*
 * Defines the base for one ad provider, which routes ad requests to up to six per-format agents by
 * ad type. Callers pass an AdItem to loadAD, openAD, closeAD or clearTimeOutAd. Each of these maps
 * the item's type string to a small index, then calls the matching agent if that agent is set.
 * loadAD may postpone its dispatch through TaskScheduler until baseInitAgent reports initialized
 * or the configured delay has passed. Subclasses fill the agent fields and override the no-op
 * lifecycle hooks.
 */
package ads.base.agent.source;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.base.agent.impl.BaseAgent;
import ads.base.agent.impl.BaseBannerAgent;
import ads.base.agent.impl.BaseInitAgent;
import ads.base.agent.impl.BaseIntersitialAgent;
import ads.base.agent.impl.BaseMsgAgent;
import ads.base.agent.impl.BaseRewardVideoAgent;
import ads.base.agent.impl.BaseSplashAgent;
import ads.base.agent.nativead.NativeAdData;
import ads.base.common.util.tools.Logger4;
import ads.base.common.util.tools.TaskScheduler;

public abstract class AdSource {
    /**
     * Agent fields may stay null for formats a provider lacks; every routing branch checks for
     * null and silently does nothing in that case, so a subclass only needs to assign the agents
     * it supports.
     */
    public BaseIntersitialAgent baseIntersitialAgent;
    public BaseMsgAgent baseMsgAgent;
    public BaseBannerAgent baseBannerAgent;
    public BaseSplashAgent baseSplashAgent;
    public BaseRewardVideoAgent baseRewardVideoAgent;
    public BaseInitAgent baseInitAgent;

    /**
     * Computed once during construction by calling getLogTag, so a subclass override decides the
     * tag used by all log calls in this class.
     */
    public String TAG = getLogTag();
    /**
     * Delay in seconds applied before dispatching a load; 0 means dispatch immediately once
     * initialization is done.
     */
    private int delayLoadAdTime = 0;

    public abstract String getName();

    public abstract void checkAD(AdItem appConText);

    /**
     * The adType read here is captured by the deferred task below, so a later retry dispatches on
     * the type seen at this first call.
     */
    public void loadAD(final AdItem appConText) {
        Logger4.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 111) + appConText.getAdType());
        String adType = appConText.getAdType();
        // By operator precedence this reads as (init agent present and not yet initialized) OR (a
        // delay is configured). A source with no init agent and zero delay dispatches straight
        // away at the bottom.
        if (baseInitAgent != null && !baseInitAgent.initialized || delayLoadAdTime != 0) {
            Logger4.d(TAG, appConText.getPlatform() + Base64DecryptUtils.decrypt(new byte[]{}, 27) + appConText.getAdType());
            long interval;
            Runnable loadTask = new Runnable() {
                @Override
                public void run() {
                    // The task re-enters loadAD while initialization is still pending, which
                    // reschedules it. Once initialized, it dispatches directly without re-applying
                    // the delay. Example: init pending and delay 3 s; if init finishes within the
                    // first 2000 ms wait, dispatch happens at about 2 s, not 5 s.
                    if (baseInitAgent != null && !baseInitAgent.initialized) loadAD(appConText);
                    else dispatch(adType, appConText);
                }
            };
            // retry shortly while the SDK is still initializing, otherwise wait the configured delay
            if (baseInitAgent != null && !baseInitAgent.initialized) {
                interval = 2000;
            } else {
                // delayLoadAdTime * 1000 is multiplied in int arithmetic before widening to long.
                // For example, 3 seconds gives 3000 ms.
                interval = delayLoadAdTime * 1000;
            }
            TaskScheduler.postDelayed(loadTask, interval);
            return;
        }
        dispatch(adType, appConText);
    }

    public void openAD(final AdItem adResource, AdParam param) {
        Logger4.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 64) + adResource.getAdType());
        String adType = adResource.getAdType();
        int index = -1;
        // Matches by hashCode first, then confirms with equals, so two different strings that
        // share a hash still fall through to index -1 and reach the warning branch. The same hash
        // values recur in closeAD, clearTimeOutAd and dispatch, where each value selects the same
        // agent family.
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
                    index = 0;
                }
                break;
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 109))) {
                    index = 1;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
                    index = 2;
                }
                break;
            case -895866265:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                    index = 3;
                }
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
                    index = 4;
                }
                break;
            case 433879839:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
                    index = 5;
                }
                break;
        }
        switch (index) {
            // This type is recognised but has no open action; dispatch routes it to the message
            // agent's loadAd instead.
            case 0:
                // nothing to open for this type
                break;
            case 1:
                if (baseBannerAgent != null) {
                    // For banners, opening calls loadAd with the caller's AdParam; the banner's
                    // showAd is reached through dispatch instead.
                    baseBannerAgent.loadAd(adResource, param);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openAd(adResource);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.handleAd(adResource, param);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadAd(adResource);
                }
                break;
            case 5:
                // Second interstitial variant: the same agent handles it through its secondary-ad
                // entry points (openSecondaryAd here, loadSecondaryAd in dispatch, preloadAd in
                // closeAD).
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openSecondaryAd(adResource);
                }
                break;
            default:
                // Unmatched types are reported back on the AdItem itself rather than thrown, so
                // callers keep running.
                adResource.warn("", Base64DecryptUtils.decrypt(new byte[]{}, 56));
                break;
        }
    }

    /**
     * Empty hook; a subclass that supports a combined load-and-show flow overrides it.
     */
    public void loadAndShowAD(final AdItem adResource) {
    }

    public void loadAdSource(AdBannerView bannerView) {
        // Only starts initialization when an init agent exists and has not finished. The callback
        // passed is an empty anonymous implementation, so completion is observed through the
        // initialized flag that loadAD polls.
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.init(bannerView, new BaseInitAgent.InitCallback() {
            });
        }
    }

    public NativeAdData getNativeAd(AdItem adResource) {
        // Default for providers without native ads; callers must handle null.
        return null;
    }

    public boolean init(Activity activity) {
        // Default reports success; subclasses override to perform activity-bound setup.
        return true;
    }

    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application app, Context base) {

    }

    /**
     * Resolves which agent owns the item's type and asks it to check the state of the ad at the
     * item's position. It covers more types than the other routers: 13 strings map onto five
     * agents.
     */
    public void clearTimeOutAd(AdItem adResource) {
        Logger4.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 216) + adResource.getAdType());
        String adType = adResource.getAdType();
        int index = -1;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
                    index = 1;
                }
                break;
            case -1396342996:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 161))) {
                    index = 2;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                    index = 3;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
                    index = 4;
                }
                break;
            case 108417:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                    index = 5;
                }
                break;
            case 3091780:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 226))) {
                    index = 6;
                }
                break;
            case 3226745:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
                    index = 7;
                }
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
                    index = 8;
                }
                break;
            case 115328330:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 243))) {
                    index = 9;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                    index = 10;
                }
                break;
            case 797318756:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 237))) {
                    index = 11;
                }
                break;
            case 2027751386:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                    index = 12;
                }
                break;
        }
        BaseAgent agent;
        switch (index) {
            // Eight distinct type strings all belong to the message agent, matching the several
            // message-agent branches in dispatch.
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // Returns here, before the null-agent check, so unknown types are warned about
                // while known types with a missing agent are ignored silently.
                adResource.warn("", Base64DecryptUtils.decrypt(new byte[]{}, 178));
                return;
        }
        if (agent == null) {
            return;
        }
        // Only the ad position is passed; the agent decides what counts as timed out.
        agent.checkAdState(adResource.getAdPosition());
    }

    /**
     * Routes a close request to the agent for the item's type; five types are recognised.
     */
    public void closeAD(AdItem adResource) {
        Logger4.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 110) + adResource.getAdType());
        String adType = adResource.getAdType();
        int index = -1;
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 231))) {
                    index = 0;
                }
                break;
            case -985760068:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 104))) {
                    index = 1;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
                    index = 2;
                }
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195))) {
                    index = 3;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
                    index = 4;
                }
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeAd(adResource);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeAd(adResource);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    // The splash agent closes without being given the item, unlike the other
                    // agents here.
                    baseSplashAgent.closeAd();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeAd(adResource);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    // For the secondary interstitial type, closing triggers preloadAd on the
                    // interstitial agent rather than closeAd, so the next ad is prepared as this
                    // one ends.
                    baseIntersitialAgent.preloadAd(adResource);
                }
                break;
            default:
                adResource.warn("", Base64DecryptUtils.decrypt(new byte[]{}, 113));
                break;
        }
    }

    public void openSplash(String type, String adId, String subtype, String advertisingPositions) {
        if (baseSplashAgent != null) {
            // The splash agent gets the current init agent before loading, so it can consult
            // initialization state itself.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.loadSplash(type, adId, subtype, advertisingPositions);
        } else {
            // Without a splash agent the request is only logged at info level, and no callback or
            // warning reaches the caller.
            Logger4.i(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 165));
        }
    }

    /**
     * The lifecycle hooks below are no-ops by default; subclasses forward host activity events to
     * their SDK here.
     */
    public void onResume() {

    }

    public void onPause() {

    }


    public boolean onBackPressed() {
        // Returning false means the back press is not consumed, so the host continues its normal
        // handling.
        return false;
    }


    public void onDestroy() {

    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Takes seconds; the value is read on each loadAD call, so changes affect only later loads.
     */
    public void setDelayLoadAdTime(int delayLoadTime) {
        this.delayLoadAdTime = delayLoadTime;
    }

    /**
     * Performs the actual per-type action once loadAD has decided no waiting is needed. Eleven
     * type strings are recognised, and the message agent receives six of them with different
     * actions: load, handle, close, show or open.
     */
    private void dispatch(String adType, AdItem adResource) {
        int index = -1;
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))) {
                    index = 0;
                }
                break;
            case -1396342996:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
                    index = 1;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                    index = 2;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 166))) {
                    index = 3;
                }
                break;
            case 108417:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
                    index = 4;
                }
                break;
            case 3091780:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
                    index = 5;
                }
                break;
            case 3226745:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    index = 9;
                }
                break;
            case 797318756:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                    index = 10;
                }
                break;
        }
        switch (index) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadAd(adResource);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.showAd(adResource);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.handleAd(adResource);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadAd(adResource);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.handleAd(adResource);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.closeAd(adResource);
                }
                break;
            case 6:
            // Two different type strings share the message agent's showAd.
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.showAd(adResource);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.showAd(adResource);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.openAd(adResource);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    // The secondary interstitial type is loaded through loadSecondaryAd, keeping
                    // it separate from the primary interstitial's handleAd path.
                    baseIntersitialAgent.loadSecondaryAd(adResource);
                }
                break;
            default:
                adResource.warn("", HexDecryptUtils.decrypt(new byte[]{}, 198));
                break;
        }
    }


    public String getLogTag() {
        // Returns the simple name of AdSource itself, not of the runtime subclass, so every
        // provider logs under the same tag unless it overrides this method.
        return AdSource.class.getSimpleName();
    }

}
