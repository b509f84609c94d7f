package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.db.model.EventRecord;

import java.util.ArrayList;

/** One page of stored records read for upload; finished when the table was read to its end. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean finished;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean finished) {
        this.count = count;
        this.events = events;
        this.finished = finished;
    }
}
