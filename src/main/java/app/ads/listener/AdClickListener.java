/*
 * Abstract callbacks for an ad's click, impression and close, each given the AdRequest.
 */
package app.ads.listener;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;

public abstract class AdClickListener extends AdEvent2 {

    public abstract void onClick(AdRequest req, AdViewHost view);
    public abstract void onImpression(AdRequest req);

    public abstract void onClose(AdRequest req);

}
