/*
 * Forwards interstitial load, preload and listener-based load requests to the SplashAdManager
 * singleton. showAd only sets the request's toShow flag, and dismissAd marks the request closed
 * and removes its key from the AdManager2 singleton.
 */
package ad.banner.mediation;

import ad.manager.AdViewHost;
import ad.manager.AdManager2;
import ad.manager.AdRequest;

public class InterstitialAdDispatcher {
    public void loadAd(AdRequest request) {
        SplashAdManager.getInstance().onAttached(request);
    }

    public void cacheAd(AdRequest request) {
        SplashAdManager.getInstance().preload(request);
    }

    public void loadAdWithListener(AdRequest request, AdViewHost host) {
        SplashAdManager.getInstance().load(request, host);
    }

    public void showAd(AdRequest request) {
        request.toShow = true;
    }

    public void dismissAd(AdRequest request) {
        // A null request is ignored rather than dereferenced.
        if (request != null) {
            request.markClosed();
            AdManager2.getInstance().removeKey(request.getAdKey());
        }
    }

    public boolean isSupported(String... params) {
        return true;
    }
}
