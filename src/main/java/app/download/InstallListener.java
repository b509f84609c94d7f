package app.download;

/**
 * Callbacks of a download task and of the events delivered through InstallReceiver.
 */
public interface InstallListener {

    void onDownloadCancelled();

    void onInstallStart();

    void onInstallSuccess();

    void onDownloadStart(DownloadTask task);

    void onProgress(DownloadTask task, int percentage);

    void onDownloadPaused(DownloadTask task);

    void onDownloadFailed(DownloadTask task, int errorCode);

    void onDownloadFinished(DownloadTask task, String filePath);

    void onInstallFailed(int code);

}
