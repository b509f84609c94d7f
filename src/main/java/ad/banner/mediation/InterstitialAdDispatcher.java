package ad.banner.mediation;

import ad.manager.AdViewHost;
import ad.manager.AdManager2;
import ad.manager.AdRequest;

public class InterstitialAdDispatcher {
    public void loadAd(AdRequest task) {
        SplashAdManager.getInstance().onAttached(task);
    }

    public void cacheAd(AdRequest task) {
        SplashAdManager.getInstance().preload(task);
    }

    public void loadAdWithListener(AdRequest task, AdViewHost params) {
        SplashAdManager.getInstance().load(task, params);
    }

    public void showAd(AdRequest task) {
        task.toShow = true;
    }

    public void dismissAd(AdRequest task) {
        if (task != null) {
            task.markClosed();
            AdManager2.getInstance().removeKey(task.getAdKey());
        }
    }

    public boolean isSupported(String... params) {
        return true;
    }
}
