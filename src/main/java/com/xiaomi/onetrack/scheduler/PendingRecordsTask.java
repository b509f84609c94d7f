/*
 * Runs on TaskExecutor after LocalEventStore.loadPendingRecords. It passes each of today's stored
 * records to the callback as a key and payload pair read from two JSON fields, then deletes every
 * store file and clears the uploading flag.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class PendingRecordsTask implements Runnable {
    public final UploadCallback callback;

    public PendingRecordsTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> list = LocalEventStore.readRecords();
            if (list != null && list.size() > 0) {
                for (JSONObject item : list) {
                    // optString returns an empty string instead of throwing when a field is
                    // absent.
                    String dataSourceKey = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                    String payload = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 65));
                    this.callback.onRecord(dataSourceKey, payload);
                }
            }
            // Clearing with forceAll also runs when the list is null or empty. If the callback
            // throws, this step is skipped and the files stay for a later attempt.
            LocalEventStore.clearRecords(true);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 132) + e.toString());
        }
        // This sits outside the try, so uploading is reset even after a failure, and the next
        // loadPendingRecords is not blocked.
        LocalEventStore.setUploading(false);
    }
}
