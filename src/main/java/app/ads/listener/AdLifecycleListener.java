/*
 * Abstract callbacks, each given the AdRequest, for creation, resume, stop, release and failure of
 * an ad.
 */
package app.ads.listener;

import ad.manager.AdRequest;

public abstract class AdLifecycleListener extends AdEvent2 {
    public abstract void onCreate(AdRequest req);
    public abstract void onResumeAd(AdRequest req);

    public abstract void onStop(AdRequest req);
    public abstract void onRelease(AdRequest req);

    public abstract void onFailure(AdRequest req);
}
