/*
 * Abstract callbacks for an AdRequest's load start, load end and load failure.
 */
package app.ads.listener;

import ad.manager.AdRequest;

public abstract class AdPlaybackListener extends AdEvent2 {
    public abstract void onLoadStart(AdRequest req);
    public abstract void onLoadEnd(AdRequest req);

    public abstract void onLoadFail(AdRequest req);
}
