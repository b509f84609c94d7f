package ad.banner.mediation;

import ad.manager.core.request.AdLoadParams;
import ad.manager.core.request.AdManager;
import ad.manager.AdRequest;

public class InterstitialAdDispatcher {
    public void loadAd(AdRequest task) {
        SplashAdManager.getInstance().onAttached(task);
    }

    public void cacheAd(AdRequest task) {
        SplashAdManager.getInstance().preload(task);
    }

    public void loadAdWithListener(AdRequest task, AdLoadParams params) {
        SplashAdManager.getInstance().load(task, params);
    }

    public void showAd(AdRequest task) {
        task.show();
    }

    public void dismissAd(AdRequest task) {
        if (task != null) {
            task.close();
            AdManager.getInstance().removeEntry(task.getAdKey());
        }
    }

    public boolean isSupported(String... params) {
        return true;
    }
}
