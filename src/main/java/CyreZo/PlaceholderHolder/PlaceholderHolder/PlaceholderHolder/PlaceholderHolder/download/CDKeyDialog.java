/*
 * Declares the callbacks a download checker reports through: readiness, result codes, install
 * start and success, messages, check start, progress, completion and errors.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.download;

public interface CDKeyDialog {

    void onReady();

    void onResult(int code);

    void onInstallStart();

    void onInstallSuccess();

    void onMessage(ActivityChecker checker, String message);

    void onCheckStart(ActivityChecker checker);

    void onProgress(ActivityChecker checker, int progress);

    void onComplete(ActivityChecker checker);

    void onError(ActivityChecker checker, int errorCode);

}
