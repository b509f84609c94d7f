/*
 * Drains stored events in rounds once canUpload confirms that a decoded setting is non-empty, the
 * network is connected and the store holds events. Each round purges expired events, loads a
 * PendingBatch, and splits its records by whether HttpHelper.isUrlValid accepts the record's
 * package name: accepted records are deleted by id, the rest have their status updated. The loop
 * ends on an empty batch, on a batch flagged isLast, or after 21 rounds. Any throwable ends the
 * call with a debug log.
 */
package com.xiaomi.onetrack.upload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cleanup.EventStore;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

/**
 * 负责上传缓存的打点数据。
 */
public class EventUploader {
    private static final String TAG = null;

    /**
     * 分批处理缓存的打点数据，最多处理21批，直到没有数据或已是最后一批。
     */
    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            // Bounds i from 0 to 20 inclusive, giving 21 rounds at most, so the call ends even if
            // the store keeps returning non-last batches.
            for (int i = 0; i <= 20; i++) {
                // Purging before every load means each round reads the store after expired rows
                // are gone.
                EventStore.getInstance().deleteExpiredEvents();
                PendingBatch eventBatch = EventStore.getInstance().loadPendingEvents();
                // A null batch, null list or empty list ends the whole call, not just this round.
                if (eventBatch == null || eventBatch.events == null || eventBatch.events.size() <= 0) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 25));
                    return;
                }
                ArrayList<Integer> upIDList = new ArrayList<>();
                ArrayList<Integer> sysIDList = new ArrayList<>();
                for (EventRecord et : eventBatch.events) {
                    boolean isUpload = HttpHelper.isUrlValid(et.getPackageName());
                    // The type value serves as the row id passed to deleteByIds and
                    // updateEventStatus below.
                    int id = et.getType();
                    if (isUpload) {
                        upIDList.add(id);
                    } else {
                        sysIDList.add(id);
                    }
                }
                // Store calls are skipped for empty id lists.
                if (upIDList.size() > 0) {
                    EventStore.getInstance().deleteByIds(upIDList);
                }
                if (sysIDList.size() > 0) {
                    EventStore.getInstance().updateEventStatus(sysIDList);
                }

                if (eventBatch.isLast) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 195));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 206) + e.getMessage());
        }
    }

    private static boolean canUpload() {
        // Each failed check logs and returns false, and the checks run in order, so later ones are
        // skipped.
        if (CommonUtil.isEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 255));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 177));
            return false;
        }
        if (EventStore.getInstance().getEventCount() == 0) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 17));
            return false;
        }
        return true;
    }

}
