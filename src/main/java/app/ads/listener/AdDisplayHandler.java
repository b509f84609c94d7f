/*
 * Abstract handler for requesting, showing and destroying an ad, with a four-string event report
 * hook and a public AdInteractor slot.
 */
package app.ads.listener;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;

public abstract class AdDisplayHandler extends AdEvent2 {
    public AdInteractor interactor;
    public abstract void onRequest(AdRequest req);

    public abstract void reportEvent(
            String first, String second, String third, String fourth);

    public abstract void onShow(AdRequest req, AdViewHost view);

    public abstract void onDestroy();
}
