/*
 * Callback that a DownloadTask uses to report a finished or failed download.
 */
package app.download.cache;

public interface DownloadStateListener {

    void onDownloadComplete(String url,boolean useMsaCache);

    void onDownloadFailed(String url,int errorCode);
}
