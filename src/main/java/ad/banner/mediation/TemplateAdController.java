/*
 * Loads template ads of the mediation SDK into a FrameLayout made for each request, and shows them
 * by attaching that container to the host. scheduleLoad needs an activity from the SDK wrapper; it
 * stores the first ad and its container under the request's ad id and marks the request loaded.
 * onAdEvent attaches the container before asking the ad to show, and its interaction listener
 * turns shows, clicks, dismissals and failures into calls on the request. removeAdState destroys
 * the ad and detaches the container; releaseAd also closes the request and drops it from
 * AdManager2.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ads.sdk.wrapper.AdManager;
import app.stats.daily.StatsReporter;
import app.toast.AdViewRecycler;
import app.util.LogUtils;

/** Template ads of the mediation SDK: loaded into a container of their own, shown by putting it on the host. */
public class TemplateAdController {
    private static final String TAG = "TemplateAdController";

    public SparseArray<MMTemplateAd> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    /**
     * The params are ignored, and every call answers true.
     */
    public boolean isAllowed(String... params) {
        return true;
    }

    public void scheduleLoad(final AdRequest request) {
        Activity activity = AdManager.getDefault().getActivity();
        if (activity == null) {
            request.reportLoadError("load", "no activity", "", "");
            return;
        }
        // The container is made before loading and handed to the config so the SDK renders into
        // it; it is stored only if the load succeeds.
        final FrameLayout layout = new FrameLayout(activity);
        MMAdConfig adConfig = new MMAdConfig();
        // A portrait image of 1080 by 1920 is asked for, and only one ad per load.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        adConfig.setTemplateContainer(layout);
        // The slot id is the placement id as text, or "" when the placement id is negative.
        MMAdTemplate adTemplate = new MMAdTemplate(activity, request.getSlotId());
        adTemplate.onCreate();
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                request.reportLoadError("load", "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list == null || list.isEmpty()) {
                    request.reportLoadError("load", "no ad", "", "");
                    return;
                }
                ads.put(request.getAdId(), list.get(0));
                layouts.put(request.getAdId(), layout);
                request.markReady();
                request.onReady();
            }
        });
    }

    public void onAdEvent(final AdRequest request, AdViewHost host) {
        MMTemplateAd ad = ads.get(request.getAdId());
        FrameLayout layout = layouts.get(request.getAdId());
        // All three are needed. If any one is missing, the request is reported as "no ad" and
        // nothing is attached.
        if (ad == null || layout == null || host.getActivity() == null) {
            request.reportError("show", "no ad", "", "");
            return;
        }
        // The container goes on screen before showAd so the SDK draws into a visible view. With
        // the host from AdManager2.createCallback, a container that already has a parent is not
        // added again.
        host.attachView(layout, request.getName());
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                request.onShown();
                StatsReporter.reportAdInfo(request);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
                request.markClicked();
            }

            @Override
            public void onAdDismissed() {
                // A dismissal closes the request fully. The two failure callbacks below only clear
                // local state, so the request ends as FAILED rather than CLOSED.
                releaseAd(request);
            }

            @Override
            public void onError(MMAdError error) {
                request.reportError("show", "", "" + error.errorCode, error.errorMessage);
                removeAdState(request);
            }

            @Override
            public void onAdRenderFailed() {
                request.reportError("show", "render failed", "", "");
                removeAdState(request);
            }
        });
    }

    /** Drops the request's ad and takes its container off the screen, without reporting. */
    public void removeAdState(AdRequest request) {
        // Each entry is read before it is removed so the ad can be destroyed and the container
        // detached. Missing entries are skipped, so calling this twice does no harm.
        int key = request.getAdId();
        MMTemplateAd ad = ads.get(key);
        ads.remove(key);
        if (ad != null) {
            ad.destroy();
        }
        FrameLayout layout = layouts.get(key);
        layouts.remove(key);
        if (layout != null) {
            AdViewRecycler.removeFromParent(layout);
        }
    }

    public void releaseAd(AdRequest request) {
        // A null request is ignored. The request is closed before its state is cleared, and it is
        // dropped from AdManager2 last.
        if (request != null) {
            request.markClosed();
            removeAdState(request);
            AdManager2.getInstance().removeKey(request.getKey());
        }
    }
}
