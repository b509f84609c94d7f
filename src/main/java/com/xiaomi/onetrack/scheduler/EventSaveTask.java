/*
 * Stores one event in the database, passes it to EventStore's asynchronous loader, logs its
 * payload and extras, then asks EventUploader to send using the event's priority.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cleanup.EventStore;
import com.xiaomi.onetrack.f.EventData;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable {

    public final EventDatabase store;
    public final EventData event;

    public EventSaveTask(EventDatabase store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // The steps run in order, so a failure in the insert or the load skips the upload request.
        // Every exception is caught and only logged, so the task never throws to its executor.
        try {
            EventDatabase.insert(this.store, this.event);
            EventStore.getInstance().loadEventsAsync(this.event);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 20) + this.event.getPayload() + Base64DecryptUtils.decrypt(new byte[]{}, 11) + this.event.getExtras().toString());
            int p = this.event.getPriority();
            EventUploader.getInstance().sendRequest(p ,false);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 181), e);
        }
    }
}
