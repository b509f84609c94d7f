package app.download;

/**
 * Callbacks for the events delivered through AdSessionManager.
 */
public interface PopupHandler {

    void onFailed();

    void onInstallStart();

    void onInstallSuccess();

    void onCancel(AdEvent2 event);

    void onProgress(AdEvent2 event, int percentage);

    void onReady(AdEvent2 event);

    void onError(AdEvent2 event, int errorCode);

    void onMessage(AdEvent2 event, String message);

    void onCode(int code);

}
