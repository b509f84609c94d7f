/*
 * Loads and shows bottom-anchored banner ads through the mediation SDK and forwards their events
 * to an AdRequest. requestBanner posts loadBanner to the main thread after delayMillis. loadBanner
 * builds a container, attaches it to the host, sizes the banner from adWidth (set by initSize) and
 * starts the load. When the load succeeds, showBannerAd shows the first ad. Three sparse arrays
 * keyed by request id hold the shared state: banners and layouts are filled by loadBanner and
 * emptied by removeAllViews and destroySlot, while slots holds requests parked by releaseSlot
 * until onAdShow releases matching ones and clears it.
 */
package app.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import app.stats.daily.StatsReporter;
import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.LogUtils;
import app.util.MainThreadUtils;
import app.toast.AdViewRecycler;
import app.toast.DensityUtils;
import ads.sdk.wrapper.AdManager;

import java.util.List;

public class PopupHandler {
    /**
     * Shorter side of the screen, set by initSize and read by loadBanner; it stays 0 until
     * initSize has run.
     */
    public int adWidth;
    public int delayMillis = 0;
    /**
     * Filled at the end of loadBanner, together with layouts under the same request id.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>();
    public SparseArray<FrameLayout> layouts = new SparseArray<FrameLayout>();
    /**
     * Requests parked by releaseSlot; onAdShow scans these for the shown request's id and then
     * empties the array.
     */
    public SparseArray<AdRequest> slots = new SparseArray<>();

    /**
     * Drops the banner, slot and detached container for one id; any exception, such as a null slot
     * failing on getId, is swallowed.
     */
    public void destroySlot(AdRequest slot) {
        try {
            int id = slot.getId();
            banners.remove(id);
            FrameLayout layout = layouts.get(id);
            if (layout != null) {
                AdViewRecycler.removeFromParent(layout);
                layouts.remove(id);
            }
            slots.remove(id);
        } catch (Exception ignore) {
        }
    }


    /**
     * Detaches every container, not only this request's, before parking the request and telling it
     * it closed; a null request only clears the views.
     */
    public void releaseSlot(AdRequest request) {
        removeAllViews();
        if (request != null) {
            MMAdBanner banner = banners.get(request.getId());
            if (banner != null) {
                banners.remove(request.getId());
            }
            slots.put(request.getId(), request);
            request.onClosed();
        }
    }

    public void pauseSlot(AdRequest request) {
        request.stop();
    }


    /**
     * The arguments are ignored and the result is always true; e.g. a 1080x2340 screen gives 1080,
     * and the same screen in landscape (2340x1080) also gives 1080.
     */
    public boolean initSize(String... args) {
        IntPair screenSize = DeviceInfo.getScreenSize(AdManager.getInstance().getApplication());
        adWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();
        if (adWidth > screenHeight) {
            adWidth = screenHeight;
        }
        return true;
    }

    public void removeAllViews() {
        // Walk backwards so removals do not shift the entries still to visit
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                AdViewRecycler.removeFromParent(layout);
                layouts.remove(key);
            }
        }
    }


    /**
     * Only schedules the work; a failure surfaces later through the request's callbacks.
     */
    public void requestBanner(final AdRequest request, final AdViewHost host) {
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 254));
        MainThreadUtils.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, host);
            }
        }, delayMillis);
    }

    public void loadBanner(final AdRequest request, final AdViewHost host) {
        Activity currentActivity = host.getActivity();
        // Without an activity there is nothing to attach to, so the failure is reported and
        // nothing is stored in the arrays.
        if (currentActivity == null) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 253),
                    Base64DecryptUtils.decrypt(new byte[]{}, 68));
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 143), "", "");
            return;
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 72),
                HexDecryptUtils.decrypt(new byte[]{}, 249));
        // The container spans the parent's width, wraps its height and sits at the bottom centre,
        // so the banner renders at the foot of the screen.
        FrameLayout layout = new FrameLayout(currentActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(layoutParams);
        host.attachView(layout,
                Base64DecryptUtils.decrypt(new byte[]{}, 92));

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DensityUtils.convertSize(currentActivity, adWidth);
        // Banner height follows a 360:54 width-to-height ratio
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(layout);
        adConfig.setBannerActivity(currentActivity);

        MMAdBanner mmAdBanner = new MMAdBanner(currentActivity,
                request.getPlacementId());
        // The banner is created before load is called on it.
        mmAdBanner.onCreate();

        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                LogUtils.warn(
                        Base64DecryptUtils.decrypt(new byte[]{}, 192),
                        Base64DecryptUtils.decrypt(new byte[]{}, 110) + error.errorCode
                                + Base64DecryptUtils.decrypt(new byte[]{}, 93) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 189) + error.errorMessage);
                request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 84), "", error.errorCode + "",
                        Base64DecryptUtils.decrypt(new byte[]{}, 67) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 186) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                request.onLoaded();
                // Only a request that is still pending gets its ad shown; for any other status the
                // loaded result is reported as a failure instead.
                if (request.getStatus() == AdRequest.STATE_PENDING) {
                    if (list != null && list.size() > 0) {
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 23),
                                HexDecryptUtils.decrypt(new byte[]{}, 123));
                        // Only the first ad in the list is shown; any others are ignored.
                        showBannerAd(request, list.get(0));
                    } else {
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 209),
                                HexDecryptUtils.decrypt(new byte[]{}, 128));
                        request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 214), "", "");
                    }
                } else {
                    request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 107), "", "");
                }
            }
        });
        // Recording banner and container under the request id lets removeAllViews and destroySlot
        // detach the container later.
        banners.put(request.getId(), mmAdBanner);
        layouts.put(request.getId(), layout);
    }

    /**
     * Maps each banner action onto the request: click, dismissal, render failure and show.
     */
    public final void showBannerAd(final AdRequest request, MMBannerAd mmAd) {
        mmAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 144));
                request.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 119));
                request.onClosed();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 145),
                        Base64DecryptUtils.decrypt(new byte[]{}, 130));
                // A render failure is both reported and treated as a close, so the request sees it
                // end.
                request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 235), "", code + "", msg);
                request.onClosed();
            }

            @Override
            public void onAdShow() {
                request.onShown();
                StatsReporter.reportAdInfo(request);
                // Each parked slot whose id matches the shown request is released, which also
                // detaches every banner container.
                for (int i = 0; i < slots.size(); i++) {
                    int key = slots.keyAt(i);
                    AdRequest slot = slots.get(key);
                    if (slot.getId() == request.getId()) {
                        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 39) + key);
                        releaseSlot(slot);
                    }
                }
                // Clearing drops every remaining parked request, matching or not.
                slots.clear();

                request.notifyChanged();
            }
        });
    }
}
