/*
 * Persists one event and then asks UploadManager to dispatch at that event's priority, running as
 * a background task.
 */
package com.xiaomi.onetrack.storage2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabaseManager;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable{
    public final EventStorage database;
    public final EventData event;

    public EventSaveTask(EventStorage database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // The storage insert and the database manager post come first. If either throws, the
            // debug log and the dispatch are skipped and only the error is logged.
            EventStorage.insertEvent(database, event);
            EventDatabaseManager.getInstance().postTask(event);

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 40),
                    HexDecryptUtils.decrypt(new byte[]{}, 32) + event.getEventType() + Base64DecryptUtils.decrypt(new byte[]{}, 5) + event.getPayload().toString());

            int dispatchPriority = event.getPriority();

            // Passes false as the second dispatch argument, the same value IntentActionTask
            // passes.
            UploadManager.getInstance().dispatch(dispatchPriority, false);

        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 246),
                    HexDecryptUtils.decrypt(new byte[]{}, 209),
                    e);
        }
    }
}
