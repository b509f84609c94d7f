/*
 * Replays the records cached for today through an UploadCallback on a background thread, then
 * wipes the cache. FileCache.uploadCached sets the uploading flag before queuing this task. run
 * clears that flag after the try block even when reading or tracking fails, so a later upload can
 * start.
 */
package com.xiaomi.onetrack.storage2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class CacheUploadTask implements Runnable{

    public final UploadCallback callback;

    public CacheUploadTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> list = FileCache.readRecords();
            if (list != null && list.size() > 0) {

                JSONObject jsonObj;
                String category;
                String payload;
                // track sits in the loop's update clause, so it runs once after each record is
                // read. A throw there skips clearCache, so the cache is kept.
                for (Iterator<JSONObject> iterator = list.iterator(); iterator.hasNext(); this.callback.track(category, payload)) {
                    jsonObj = iterator.next();
                    category = jsonObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 227));
                    payload = jsonObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 135));
                }
            }

            FileCache.clearCache(true);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 119) + e.toString());
        }

        FileCache.setUploading(false);

    }
}
