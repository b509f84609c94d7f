package com.xiaomi.onetrack.storage2;

import org.json.JSONArray;

import java.util.ArrayList;

/** One page of stored events read for upload, with their row ids; isLast when nothing more is due. */
public class QueryResult {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public QueryResult(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
