/*
 * Interface for showing and dismissing a download prompt for a DownloadTask, with a
 * PlaceholderHolder receiving open, cancel, show and dismiss callbacks.
 */
package adsdk.internal.core.ad.feature.download.dialog;

import android.view.View;

import adsdk.internal.core.ad.feature.download.DownloadTask;

public interface AbstractDownloadTask {

    void show(DownloadTask downloadTask, PlaceholderHolder placeholderHolder);

    void dismiss();

    interface PlaceholderHolder {
        void onOpenClick(View view);
        void onCancelClick(View view);

        void onDismiss();

        void onShow();
    }

}
