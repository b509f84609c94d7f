/*
 * A Runnable posted by AdLoaderBase.handleLoadError. When run, it asks DownloadManager2 to
 * download its placement with retries and reports the outcome to a DelayedLoadCallback.
 */
package com.minotia;

import app.carrier.DownloadManager2;

public class DelayedLoadTask implements Runnable {

    public final String placementId;

    public DelayedLoadTask(AdLoaderBase loader, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void run() {
        DownloadManager2.getInstance().downloadWithRetry(placementId, new DelayedLoadCallback(this));
    }
}
