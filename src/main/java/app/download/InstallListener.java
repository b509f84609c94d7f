package app.download;

/**
 * Callbacks of a download task and of the events delivered through InstallReceiver.
 */
public interface InstallListener {

    void onFailed();

    void onInstallStart();

    void onInstallSuccess();

    void onCancel(DownloadTask task);

    void onProgress(DownloadTask task, int percentage);

    void onReady(DownloadTask task);

    void onError(DownloadTask task, int errorCode);

    void onMessage(DownloadTask task, String message);

    void onCode(int code);

}
