/*
 * Abstract callbacks, each given the AdRequest, for the prepare, ready, play, pause, resume and
 * complete stages of ad playback.
 */
package app.ads.listener;

import ad.manager.AdRequest;

public abstract class AdStateListener extends AdEvent2 {
    public abstract void onPrepare(AdRequest req);
    public abstract void onReady(AdRequest req);
    public abstract void onPlay(AdRequest req);
    public abstract void onPause(AdRequest req);
    public abstract void onResume(AdRequest req);
    public abstract void onComplete(AdRequest req);

}
