/*
 * Loads native feed ads from the mediation SDK and shows each one as a plain text view of its
 * title and description. fetchAd stores the first loaded ad in ads under the request's ad id and
 * marks the request loaded. onAdRequested later looks the ad up by that same id, builds the view,
 * records it in views and attaches it through the host. onAdDestroyed and releaseAd clear both
 * maps for the id, so a request must be loaded before it can be shown, and a second load for the
 * same id replaces the earlier ad.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ads.sdk.wrapper.AdManager;
import app.stats.daily.StatsReporter;
import app.toast.AdViewRecycler;

/** Feed (native) ads of the mediation SDK: loaded ahead, shown as a view of their texts on the host. */
public class FeedAdManager {
    /**
     * Number of ads asked for per load; it stays 0 until initAdCount sets it to 1, and fetchAd
     * copies it into the config as it is.
     */
    public int adCount;
    public SparseArray<MMFeedAd> ads = new SparseArray<>();
    public SparseArray<View> views = new SparseArray<>();

    public void initAdCount() {
        adCount = 1;
    }

    public void loadAd(AdRequest request) {
        fetchAd(request);
    }

    public void fetchAd(final AdRequest request) {
        // A new MMAdFeed is made and started for each call, and the result arrives later in the
        // listener rather than as a return value.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.adCount = adCount;
        adConfig.supportDeeplink = true;
        MMAdFeed feed = new MMAdFeed(AdManager.getDefault().getApplication(), request.getPlacementId());
        feed.onCreate();
        feed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                request.reportLoadError("load", "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    request.reportLoadError("load", "no ad", "", "");
                    return;
                }
                // Only the first ad of the list is kept. markReady sets STATUS_LOADED before
                // onReady notifies the session manager, so anything reacting to that notification
                // already sees the loaded state.
                ads.put(request.getAdId(), list.get(0));
                request.markReady();
                request.onReady();
            }
        });
    }

    public void onAdRequested(final AdRequest request, AdViewHost host) {
        MMFeedAd ad = ads.get(request.getAdId());
        Activity activity = host.getActivity();
        // A missing activity is reported as "no ad" as well, and nothing is attached.
        if (ad == null || activity == null) {
            request.reportError("show", "no ad", "", "");
            return;
        }
        TextView view = new TextView(activity);
        view.setText(ad.getTitle() + "\n" + ad.getDescription());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.markClicked();
            }
        });
        // Recorded so that releaseAd can take the view off the screen later.
        views.put(request.getAdId(), view);
        host.attachView(view, request.getName());
        request.onShown();
        StatsReporter.reportAdInfo(request);
    }

    public void onAdDestroyed(AdRequest request) {
        // A null request is ignored. The request is closed first, then the local ad and view are
        // dropped, and last it leaves AdManager2's map.
        if (request != null) {
            request.markClosed();
            releaseAd(request);
            AdManager2.getInstance().removeKey(request.getKey());
        }
    }

    /** Drops the request's ad and takes its view off the screen, without reporting. */
    public void releaseAd(AdRequest request) {
        int key = request.getAdId();
        ads.remove(key);
        // The view is read before its entry is removed so that it can still be detached; a missing
        // view is skipped, so a second release is harmless.
        View view = views.get(key);
        views.remove(key);
        if (view != null) {
            AdViewRecycler.removeFromParent(view);
        }
    }
}
