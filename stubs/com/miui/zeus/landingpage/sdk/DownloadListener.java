// Stand-in for the landing-page SDK's download listener (com.miui.zeus.landingpage.sdk.DownloadListener):
// the callbacks the project's download receiver relays.
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onCancelDownload(String packageName);

    void onDownloadFailed(String packageName, int cause);

    void onDownloadFinished(String packageName);

    void onDownloadPaused(String packageName);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onDownloadStarted(String packageName);

    void onInstallFailed(String packageName, int cause);

    void onInstallStart(String packageName);

    void onInstallSuccess(String packageName);
}
