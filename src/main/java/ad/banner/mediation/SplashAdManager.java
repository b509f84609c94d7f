/*
 * Shows a full-screen splash ad through MMAdSplash and passes its lifecycle on to the current
 * AdRequest. Both load and preload store the request and call requestSplashAd. That method picks
 * an activity, builds a FrameLayout container and either attaches it to the given host or adds it,
 * wrapping a default view, to a container view from AdManager2, then loads the ad into it.
 * Listener callbacks report show, click, close and error on the request, or as slot-level events
 * when no request is set. Dismiss, skip, error and a missing activity all end in finishSplash. One
 * shared instance holds request, slotId and container, and each call overwrites them.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.ads.config.AdConfig;
import app.util.Logger2;
import app.toast.AdViewRecycler;
import ads.sdk.wrapper.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import app.stats.daily.StatsReporter;

public class SplashAdManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static SplashAdManager instance;

    public String slotId;
    public FrameLayout splashContainer;
    public View splashView;
    public AdRequest request;
    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 89);

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }

        return instance;
    }

    /**
     * The ad is shown in the host's activity, with the container attached through the host.
     */
    public void load(final AdRequest request, final AdViewHost viewHost) {
        this.request = request;
        requestSplashAd(request.getSlotId(), viewHost);
    }

    /**
     * With no host, the activity comes from AdManager's default and the container goes into a
     * shared container view.
     */
    public void preload(final AdRequest request) {
        this.request = request;
        requestSplashAd(request.getSlotId(), null);
    }

    public void onAttached(AdRequest adRequest) {

    }

    // Releases the current request (or reports the finish) and recycles the splash container.
    public final void finishSplash() {
        // With a request, its key is removed from AdManager2 before release; otherwise only a
        // FINISH event for slotId is recorded.
        if (request != null) {
            AdManager2.getInstance().removeKey(request.getKey());
            request.release();
        } else {
            AdRequest.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 188), AdRequest.AdEventType.FINISH, slotId);
        }

        // Runs in both branches, so the container is recycled whether or not a request existed.
        AdViewRecycler.recycle(splashContainer);
    }

    public final void requestSplashAd(final String slotId, final AdViewHost viewHost) {
        android.app.Activity activity = null;
        if (viewHost != null) {
            activity = viewHost.getActivity();
        } else {
            activity = AdManager.getDefault().getActivity();
        }

        // Without an activity nothing is loaded. finishSplash then recycles whatever
        // splashContainer still holds from an earlier call, which is null on the first call.
        if (activity == null) {
            if (request != null) {
                request.onError(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 150), "", "");
            } else {
                // slotId is only assigned further down, so this event carries the previous call's
                // slot id, or null on the first call.
                AdRequest.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 142), AdRequest.AdEventType.ERROR, this.slotId);
            }

            finishSplash();
            return;
        }

        this.slotId = slotId;

        String msg = TAG + HexDecryptUtils.decrypt(new byte[]{}, 170) + this.slotId;
        Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 239), msg);

        MMAdSplash splashAd = new MMAdSplash(activity, this.slotId);
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for a 1080x1920 portrait creative, allows deeplinks and gives the load 6000 ms.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(activity);

        // Each call creates a new container and drops the reference to the previous one.
        splashContainer = new FrameLayout(activity);
        // Any failure while attaching is printed and swallowed, and the load still runs. If it
        // fails, setSplashContainer and the slogan color may be skipped.
        try {
            if (viewHost != null) {
                viewHost.attachView(splashContainer, Base64DecryptUtils.decrypt(new byte[]{}, 12));
            } else {
                // The default view is built from the last activity, which may differ from the
                // activity chosen above.
                View splash = AdConfig.getInstance().createDefaultView(AdManager.getDefault().getLastActivity(), false);
                splashView = splash;
                if (splashView != null) {
                    splashContainer.addView(splash, new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
                }

                AdManager2.getInstance4().getContainerView(Base64DecryptUtils.decrypt(new byte[]{}, 141)).addView(splashContainer, new android.view.ViewGroup.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
            }

            adConfig.setSplashContainer(splashContainer);
            // ARGB value for opaque white.
            adConfig.sloganColor = 0xffffffff;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        msg = TAG + Base64DecryptUtils.decrypt(new byte[]{}, 160);
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 244), msg);
        // Callbacks run after load and use the fields as they stand then, so a later call can
        // replace request and slotId first.
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                String msg = TAG + HexDecryptUtils.decrypt(new byte[]{}, 223);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 254), msg);
                if (request != null) {
                    request.onClosed();
                }

                finishSplash();
            }

            @Override
            public void onAdShow() {
                String msg = TAG + Base64DecryptUtils.decrypt(new byte[]{}, 199);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 245), msg);
                // Called even when request is null.
                StatsReporter.reportAdInfo(request);

                if (request != null) {
                    // A show counts both as shown and as exposed.
                    request.onShown();
                    request.onExposed();
                } else {
                    AdRequest.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 63), AdRequest.AdEventType.SHOW, slotId);
                    AdRequest.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 125), AdRequest.AdEventType.SHOW_STATS, slotId);
                }
            }

            @Override
            public void onAdSkip() {
                String msg = TAG + Base64DecryptUtils.decrypt(new byte[]{}, 211);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 194), msg);

                // Skip is treated like dismiss: close, then finish.
                if (request != null) {
                    request.onClosed();
                }

                finishSplash();
            }

            @Override
            public void onAdClicked() {
                String msg = TAG + Base64DecryptUtils.decrypt(new byte[]{}, 46);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 148), msg);
                if (request != null) {
                    request.onClicked();
                } else {
                    AdRequest.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 101), AdRequest.AdEventType.CLICK, slotId);
                }
            }

            @Override
            public void onError(MMAdError error) {
                // Logs the error code, the external code and the message in one line.
                String msg = TAG + HexDecryptUtils.decrypt(new byte[]{}, 6) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 75) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 234) + error.errorMessage;
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 238), msg);

                if (request != null) {
                    // The numeric error code is passed as text. The external code and the message
                    // go into the fourth argument.
                    request.onError(HexDecryptUtils.decrypt(new byte[]{}, 122), "", String.valueOf(error.errorCode), Base64DecryptUtils.decrypt(new byte[]{}, 249) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 235) + error.errorMessage);
                } else {
                    AdRequest.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 79), AdRequest.AdEventType.ERROR, slotId);
                }

                // Any error also ends the splash and recycles the container.
                finishSplash();
            }
        });
    }
}
