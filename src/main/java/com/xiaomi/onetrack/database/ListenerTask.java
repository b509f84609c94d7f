/*
 * A Runnable that writes each record of an EventBatch event to the database through
 * EventDatabaseManager.writeRecord.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.db.model.EventRecord;

/** Writes the monitor records an event carries into the record table. */
public class ListenerTask implements Runnable {
    public final EventDatabaseManager manager;
    public final EventData event;

    public ListenerTask(EventDatabaseManager manager, EventData event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // Events of any other type, and batches with no record list, are ignored and nothing is
        // written.
        if (!(event instanceof EventBatch) || ((EventBatch) event).getRecords() == null) {
            return;
        }
        for (EventRecord record : ((EventBatch) event).getRecords()) {
            EventDatabaseManager.writeRecord(manager, record);
        }
    }
}
