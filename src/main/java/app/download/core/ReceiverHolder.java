/*
 * Holds one BroadcastReceiver, published through the volatile instance field. On each broadcast it
 * takes the scheme-specific part of the intent's data, the package name for a package: URI, and
 * removes it from DownloadManager2.installedPackages; a missing intent or data is ignored.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Holds the package-added receiver that DownloadManager2 registers: an installed package leaves
 * DownloadManager2.installedPackages.
 */
public class ReceiverHolder {

    public static volatile ReceiverHolder instance;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent == null ? null : intent.getData();
            if (data != null && data.getSchemeSpecificPart() != null) {
                DownloadManager2.installedPackages.remove(data.getSchemeSpecificPart());
            }
        }
    };

}
