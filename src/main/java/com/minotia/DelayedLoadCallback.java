/*
 * Handles the result of a delayed retry download. When the payload exists and is enabled, it
 * removes the task's placement under one DownloadManager2 key and clears it under the key given by
 * the payload's tag. In every other case it does nothing.
 */
package com.minotia;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.callback.DataCallback;
import app.carrier.DownloadManager2;
import app.model2.Details;
import app.model2.Payload;

public class DelayedLoadCallback implements DataCallback {

    public final DelayedLoadTask task;

    public DelayedLoadCallback(DelayedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onDataReady(Payload payload, Details details) {
        if (payload != null && payload.isEnabled()) {
            DownloadManager2.getInstance().removeValue(HexDecryptUtils.decrypt(new byte[]{}, 162), task.placementId);
            DownloadManager2.getInstance().clearValue(payload.getTag(), task.placementId);
        }
    }
}
