/*
 * Drains the local event store in batches when uploads are not blocked by a stored flag, the
 * network is up and at least one event exists. Each pass checks every event in a queried batch,
 * deletes the ones whose check passed and marks the rest. Passes continue until the store returns
 * an empty or finished batch or the pass limit is reached, and any Throwable ends the run with a
 * log line.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabaseManager;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiscInfo;

import java.util.ArrayList;

/**
 * 事件上传任务
 */
public class UploadTask {

    private static final String TAG = null;

    /**
     * 上传本地缓存的事件
     */
    public static void uploadPendingEvents() {
        try {
            if (!checkUploadConditions()) {
                return;
            }
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 32),
                    HexDecryptUtils.decrypt(new byte[]{}, 86));
            int uploadRetryCount = 0;
            // The counter starts at 0 and stops after 20, so one run makes at most 21 passes even
            // if batches never report finished.
            while (uploadRetryCount <= 20) {
                // Failed events are purged before each query, so events marked in an earlier pass
                // can be deleted at the start of the next one.
                EventDatabaseManager.getInstance().deleteFailedEvents();
                EventBatch batch = EventDatabaseManager.getInstance().queryEvents();
                // A null batch, null list or empty list ends the run quietly, with nothing deleted
                // or marked in this pass.
                if (batch == null || batch.events == null || batch.events.size() <= 0) {
                    // 为空，直接退出上传流程
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 144),
                            HexDecryptUtils.decrypt(new byte[]{}, 0));
                    break;
                }

                ArrayList<Integer> successEvents = new ArrayList<>();
                ArrayList<Integer> failedEvents = new ArrayList<>();

                for (EventRecord event : batch.events) {
                    // The event id is what gets checked, but the value added to either list is the
                    // event's type.
                    boolean hasNetWork = HttpUtils.isUrlReachable(event.getEventId());
                    int eventType = event.getType();
                    if (hasNetWork) {
                        successEvents.add(eventType);
                    } else {
                        failedEvents.add(eventType);
                    }
                }

                // Deletion and marking are skipped when their list is empty, so a batch whose
                // events all pass or all fail makes only one database call.
                if (successEvents.size() > 0) {
                    EventDatabaseManager.getInstance().deleteEvents(successEvents);
                }
                if (failedEvents.size() > 0) {
                    EventDatabaseManager.getInstance().markEventsSent(failedEvents);
                }
                // 单次上传循环正常执行逻辑结束之后，进入下次循环时执行将重试次数加1
                uploadRetryCount = uploadRetryCount + 1;
                // 判断当前批上传的数据是否有剩余数据，如果没有，直接退出上传流程
                if (batch.finished) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 62),
                            HexDecryptUtils.decrypt(new byte[]{}, 115));
                    break;
                }
            }
        } catch (Throwable t) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                    Base64DecryptUtils.decrypt(new byte[]{}, 141) + t.getMessage());
        }
    }

    /**
     * The checks run in a fixed order, blocked flag, network, then event count, and the first
     * failure returns false after logging, so later checks are skipped.
     */
    private static boolean checkUploadConditions() {
        boolean uploadBlocked = MiscInfo.getBoolean(
                HexDecryptUtils.decrypt(new byte[]{}, 130));
        if (uploadBlocked) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 133),
                    Base64DecryptUtils.decrypt(new byte[]{}, 191));
            return false;
        }
        boolean networkAccessible = NetworkUtils.isNetworkConnected();
        if (!networkAccessible) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 33),
                    Base64DecryptUtils.decrypt(new byte[]{}, 180));
            return false;
        }
        long count = EventDatabaseManager.getInstance().getEventCount();
        if (count == 0L) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 172),
                    HexDecryptUtils.decrypt(new byte[]{}, 175));
            return false;
        }
        return true;
    }
}
