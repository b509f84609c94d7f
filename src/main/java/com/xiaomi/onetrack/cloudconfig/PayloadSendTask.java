/*
 * Reads an array of entries from a JSON payload and, for each named event whose reported total is
 * above the count ConfigManager holds, schedules one delayed message on CloudConfigManager's
 * handler. CloudConfigManager's enabled cache records which events already have a message pending,
 * so an event is queued at most once while its flag stays true.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayloadSendTask implements Runnable {

    public final JSONObject payload;

    public PayloadSendTask(JSONObject obj) {
        payload = obj;
    }

    @Override
    public void run() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 20));
        // A missing array means nothing is scheduled, and null elements give an empty event name,
        // which is skipped.
        JSONArray array = payload.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 202));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String event = obj == null ? "" : obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 72));
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 169) + event);
                if (!TextUtils.isEmpty(event)) {
                    int totalCount = obj == null ? 0 : obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                    int mCurCount = ConfigManager.getInstance().getConfigInt(event);
                    boolean fetchAllowed = CloudConfigManager.shouldFetch(event);
                    boolean alreadyScheduled;
                    if (CloudConfigManager.getEnabledCache().containsKey(event)
                            && (Boolean) CloudConfigManager.getEnabledCache().get(event)) {
                        alreadyScheduled = true;
                    } else {
                        alreadyScheduled = false;
                    }
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 24) + mCurCount
                            + Base64DecryptUtils.decrypt(new byte[]{}, 51) + totalCount
                            + Base64DecryptUtils.decrypt(new byte[]{}, 128) + fetchAllowed
                            + HexDecryptUtils.decrypt(new byte[]{}, 66) + alreadyScheduled);
                    // All four must hold: for example, a total of 5 with a current count of 3,
                    // fetch allowed and no pending flag schedules a message, while a total of 3
                    // with a current count of 3 does not.
                    if (totalCount > 0 && totalCount > mCurCount && fetchAllowed && !alreadyScheduled) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = event;
                        // Math.random() is in [0, 1), so the delay falls between 0 and 1,799,999
                        // ms, always under 30 minutes.
                        long delayTime = (long) (Math.random() * (30 * 60 * 1000));
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 168) + delayTime
                                + Base64DecryptUtils.decrypt(new byte[]{}, 149));
                        CloudConfigManager.getHandler().sendMessageDelayed(message, delayTime);
                        // The flag is set once the message is sent, so the same event appearing
                        // again later in the array sees alreadyScheduled as true and is not queued
                        // a second time.
                        CloudConfigManager.getEnabledCache().put(event, true);
                    }
                }
            }
        }
    }
}
