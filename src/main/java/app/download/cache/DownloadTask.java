/*
 * Base for downloaders. Subclasses implement start and report results through notifyComplete or
 * notifyFailed, which forward to the listener. Events are dropped when no listener is set.
 */
package app.download.cache;

public abstract class  DownloadTask {

    public DownloadStateListener listener;

    public void setListener(DownloadStateListener listener) {
        this.listener = listener;
    }

    public void notifyComplete(String cacheKey, boolean useMsaCache) {
        if (listener != null) listener.onDownloadComplete(cacheKey,useMsaCache);
    }

    public void notifyFailed(String cacheKey, int errorCode) {
        if (listener != null) listener.onDownloadFailed(cacheKey,errorCode);
    }

    public abstract void start(String fileUrl, String savePath, boolean useMsaCache, boolean wifiOnly);
}
