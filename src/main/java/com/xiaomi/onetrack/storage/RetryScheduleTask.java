/*
 * Reads a JSON list of keyed entries and, for each key whose remote number is higher than the
 * locally stored one, posts a delayed message to CloudConfigManager's main handler. ConfigManager
 * supplies the local value and CloudConfigManager decides whether the key needs a refresh. The key
 * is then marked in the shared state map so later runs do not queue it again.
 */
package com.xiaomi.onetrack.storage;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RetryScheduleTask implements Runnable {
    public final JSONObject json;

    public RetryScheduleTask(JSONObject json) {
        this.json = json;
    }

    public final void run() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 9));
        // With no array present, the task only logs.
        JSONArray optJSONArray = this.json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 79));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // A non-object element leaves the key empty, so it is logged and skipped.
                String key = "";
                if (optJSONObject != null) {
                    key = optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                }
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 172) + key);
                if (!TextUtils.isEmpty(key)) {
                    // The remote value defaults to 0 when absent, which fails the positive check
                    // below.
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                    int intValue = ConfigManager.getInstance().getIntValue(key);
                    boolean enabled = CloudConfigManager.needsRefresh(key);
                    // A key missing from the map counts as not scheduled; containsKey is checked
                    // first so a missing key never reaches booleanValue.
                    boolean scheduled = CloudConfigManager.getStateMap().containsKey(key) && CloudConfigManager.getStateMap().get(key).booleanValue();
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 218) + intValue + Base64DecryptUtils.decrypt(new byte[]{}, 107) + optInt + HexDecryptUtils.decrypt(new byte[]{}, 157) + enabled + Base64DecryptUtils.decrypt(new byte[]{}, 50) + scheduled);
                    // Example: local 3 and remote 5, with a refresh needed and no pending flag,
                    // schedules a message; a remote value of 3, or a flag already true, does
                    // nothing.
                    if (optInt > 0 && optInt > intValue && enabled && !scheduled) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = key;
                        // random delay of up to 30 minutes
                        long random = (long) (Math.random() * 1800000.0d);
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 149) + random + Base64DecryptUtils.decrypt(new byte[]{}, 209));
                        CloudConfigManager.getMainHandler().sendMessageDelayed(obtain, random);
                        // The handler receives what 0 with the key as obj, and later runs skip
                        // this key while its flag stays true.
                        CloudConfigManager.getStateMap().put(key, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
