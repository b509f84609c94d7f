package app.nativead.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adhelper.AdHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.NativeAdBridge;
import ad.manager.NativeAdManager;
import ad.manager.NativeAdSlot;
import app.ads.sdk.core.internal.ad.nativead.NativeAdPresenter;
import app.ads.view.AdContent;
import app.ads.view.NativeAdView;
import app.sdk.ad.manager.AdSessionManager;

/**
 * Loads the native ad of a position through the mediation SDK and joins it to the native ad chain: the position's
 * slot (NativeAdSlot, known to the dispatcher) takes the loaded request, the ad's data goes to the native proxy,
 * and its view is dispatched through NativeAdBridge; a close reported for the ad's key closes the view. The laid-out
 * view goes to the SDK's native presenter (exposure report, click to the ad's target).
 */
public class NativeAdLoader {

    /** Loads and shows the position's native ads (onShown runs as one is on screen); false when the position has none. */
    public static boolean load(final Activity activity, final String posId, final Runnable onShown) {
        String adString = AdHelper.buildAdString(posId, 0, 0, 0, 0, 0);
        if (adString == null) {
            return false;
        }
        for (final AdRequest request : AdManager2.getInstance4().parseRequests(adString)) {
            final NativeAdSlot slot = new NativeAdSlot();
            slot.slotId = posId;
            slot.priority = request.getAdType();
            slot.listener = new SlotListener() {
                @Override
                public void onLoaded() {
                    NativeAdBridge.getInstance().dispatchNativeAd(slot.getRequest(),
                            AdManager2.getInstance4().createCallback(slot.getRequest()));
                }

                @Override
                public void onShow() {
                    slot.release();
                    if (onShown != null) {
                        onShown.run();
                    }
                }

                @Override
                public void onClose() {
                    NativeAdBridge.getInstance().closeNativeAdById(request.getId());
                }
            };
            AdSessionManager.getInstance().slots.add(slot);
            NativeAdManager.getInstance2().listeners.put(request.getAdKey(), new NativeAdManager.NativeEventListener() {
                @Override
                public void onClick(AdRequest r) {
                }

                @Override
                public void onInfo(AdRequest r, AdInfo info) {
                }

                @Override
                public void onClose() {
                    NativeAdBridge.getInstance().closeNativeAdById(request.getId());
                }
            });
            MMAdFeed feed = new MMAdFeed(activity.getApplication(), request.getPlacementId());
            feed.onCreate();
            feed.load(new MMAdConfig(), new MMAdFeed.FeedAdListener() {
                @Override
                public void onFeedAdLoadError(MMAdError error) {
                    slot.release();
                    request.reportLoadFailure("load", error.toString(), "", "");
                }

                @Override
                public void onFeedAdLoaded(List<MMFeedAd> ads) {
                    final MMFeedAd ad = ads.get(0);
                    NativeAdView data = new NativeAdView(activity.getApplication(), request);
                    data.setTitle(ad.getTitle());
                    data.setDescription(ad.getDescription());
                    data.setCtaText(ad.getCTAText());
                    data.addTags(ad.getImageList());
                    data.setCover(ad.getImage());
                    data.setGroupListener(new AdContent.AdGroupListener() {
                        @Override
                        public void onGroupLayout(ViewGroup container, List<View> clickableViews, FrameLayout.LayoutParams params) {
                            // the SDK's native presenter reports the ad once seen and opens its target on a click
                            NativeAdPresenter presenter = new NativeAdPresenter();
                            presenter.setAdInfo(ad.getAdInfo());
                            presenter.bindView(container, null);
                        }
                    });
                    NativeAdBridge.getInstance().putNativeData(request.getId(), data);
                    request.onLoaded();
                }
            });
        }
        return true;
    }

    /** A slot listener that only hears loads and closes. */
    public abstract static class SlotListener implements NativeAdSlot.AdSlotListener {
        @Override
        public void onFailed() {
        }

        @Override
        public void onFinished(boolean hasContent) {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onAdClick(AdInfo adInfo) {
        }

        @Override
        public void onDataReady(AdInfo info) {
        }
    }
}
