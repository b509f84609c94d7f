/*
 * Keeps event records in a local SQLite table and hands them back in bounded batches. One lazily
 * created instance owns a DatabaseHelper, and most methods that read or write rows lock on that
 * helper so inserts, batch loads, deletes and updates do not interleave. Records are inserted one
 * at a time. loadPendingEvents keeps only rows whose retry interval has passed, and rows can later
 * be deleted by id or updated in one transaction. Background work, such as the startup task and
 * asynchronous loading, is posted to HandlerDispatcher as tasks that hold a reference to this
 * store.
 */
package com.xiaomi.onetrack.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.UploadSwitch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.cleanup.executor.HandlerDispatcher;
import com.xiaomi.onetrack.upload.EventBatch;
import com.xiaomi.onetrack.common.AppContext;
import com.xiaomi.onetrack.common.EventCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class EventStore {
    private static final String TAG = null;
    private static final int MAX_DB_SIZE = 200 * 1024;
    /**
     * Caps how many due records one loadPendingEvents call collects before it stops reading the
     * cursor.
     */
    private static final int MAX_QUERY_LIMIT = 100;
    private static final String TABLE_NAME = null;
    /**
     * Retry counts at or above this value are never due again in shouldRetry, so those rows are
     * skipped by every batch load.
     */
    private static final int MAX_RETRY_LEVEL = 4;
    private static final int MAX_AGE_SECONDS = 60 * 5;
    private static final int MAX_SAVE_DAYS = 7;
    private final DatabaseHelper dbHelper;
    private static EventStore instance;

    /**
     * Private so that instances come only from init. The startup task is posted here, so it is
     * queued once per created store.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleInit();
    }
    
    /**
     * Static accessor to the private helper, the same object whose monitor the locked methods here
     * synchronize on.
     */
    public static DatabaseHelper getHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }
    
    /**
     * Static bridge to the private insertEvent. It returns that method's row id, or -1 on
     * rejection or failure.
     */
    public static long insertEvent(EventStore eventStore, EventRecord eventRecord) {
        return eventStore.insertEvent(eventRecord);
    }

    /**
     * Creates the store on first use from the application context held by AppContext, so callers
     * need not call init first.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once an instance exists, and the
     * second test inside the lock stops two racing threads from each building a store.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    public void scheduleInit() {
        HandlerDispatcher.post(new OldRecordCleaner(this));
    }
    
    /**
     * Passing a null where clause deletes every row of the named table. This runs when a batch
     * load hits an oversized row, so later loads start from an empty table. Failures are only
     * printed, never rethrown.
     */
    private void deleteExpiredEvents() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 194), null, null);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 32),
                    HexDecryptUtils.decrypt(new byte[]{}, 206));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the calling thread under the helper lock. The query is used only to count matching
     * rows, and the delete reuses the same selection and argument, so it removes what was counted
     * and is skipped when nothing matched.
     */
    public void deleteExpiredEventsAsync() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = HexDecryptUtils.decrypt(new byte[]{}, 151);
                String[] args = new String[]{Long.toString(4L)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 104), new String[]{},
                        selection, args, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 59));
                if (cursor.getCount() != 0) { 
                    int result = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 90), selection, args);
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                            HexDecryptUtils.decrypt(new byte[]{}, 88) + result);
                }
                // The count is checked only when debug logging is on because getEventCount runs a
                // separate COUNT query.
                if (Logger.debugEnabled) Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 3),
                        HexDecryptUtils.decrypt(new byte[]{}, 177) + getEventCount());
            } catch (Exception e) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 248),
                        Base64DecryptUtils.decrypt(new byte[]{}, 219) + e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
    }

    /**
     * queryNumEntries runs a COUNT over the whole table. It takes no lock itself, but callers here
     * call it while already holding the helper lock.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                Base64DecryptUtils.decrypt(new byte[]{}, 191));
    }

    /**
     * Any Throwable from posting is caught and logged, so a failed post reaches neither the caller
     * nor the callback.
     */
    public void loadEventsAsync(EventCallback l) {
        try {
            HandlerDispatcher.post(new LoadEventsTask(this, l));
        } catch (Throwable th) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 119),
                    HexDecryptUtils.decrypt(new byte[]{}, 160) + th.getMessage());
        }
    }
    
    // Reads up to MAX_QUERY_LIMIT records that are due for (re)sending.
    public EventBatch loadPendingEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                // Rows come back in the query's ORDER BY order. The filtering and the limit are
                // applied here in Java, so the cursor may hold far more rows than are returned.
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 13), null, null, null,
                        null, null, HexDecryptUtils.decrypt(new byte[]{}, 76));
                int eventTypeIdx = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 209));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 218));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 132));
                int timeStampIdx = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                int pkgNameIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 105));
                int retryCountIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 149));
                ArrayList<EventRecord> events = new ArrayList<>();
                long currentTimeStamp = System.currentTimeMillis();
                int validEventCount = 0;
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryCountIdx);
                    long timeStamp = cursor.getLong(timeStampIdx);
                    // Rows that are not due are skipped without counting toward the limit. A batch
                    // of 100 may therefore come from many more rows read.
                    if (!shouldRetry(currentTimeStamp, timeStamp, retryCount)) {
                        continue;
                    }
                    int event_type = cursor.getInt(eventTypeIdx);
                    String pkgName = cursor.getString(pkgNameIdx);
                    EventRecord record = new EventRecord();
                    record.setPackageName(pkgName);
                    record.setEventType(event_type);
                    record.setTimestamp(timeStamp);
                    record.setRetryCount(retryCount);
                    events.add(record);
                    validEventCount++;
                    // validEventCount always equals events.size(). Stopping at 100 leaves the
                    // cursor on the 100th kept row, which is what reachedEnd detects below.
                    if (validEventCount >= MAX_QUERY_LIMIT) {
                        break;
                    }
                }
                // Stays true when nothing was collected. Otherwise it is true only if the loop ran
                // off the last row. Example: 100 kept rows with more rows left after a break means
                // isAfterLast is false, so the batch reports more data.
                boolean reachedEnd = true;
                if (events.size() > 0) {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 89),
                            HexDecryptUtils.decrypt(new byte[]{56, 93, 41, 9, 104, 12, 44, 65, 46, 64, 41,
                                    93, 50, 64, 96, 19, 122, 0, 101, 69, 127}, 95) + events.size());
                    reachedEnd = cursor.isAfterLast();
                    if (reachedEnd) {
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                                HexDecryptUtils.decrypt(new byte[]{}, 156));
                    }
                }
                return new EventBatch(validEventCount, events, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 57),
                        Base64DecryptUtils.decrypt(new byte[]{}, 84), e);
                deleteExpiredEvents();
            } catch (Exception e) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 246), "", e);
            } finally {
                if (cursor != null) cursor.close();
            }
            // Reached only after an exception. Callers must handle a null batch apart from an
            // empty one.
            return null;
        }
    }

    // A record with retries left is only due again once the interval for its retry count has passed.
    public boolean shouldRetry(long currentTimeStamp, long timeStamp, int retryCount) {
        // Zero or negative retry counts mean the record has not been retried yet, so it is due at
        // once.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < MAX_RETRY_LEVEL) {
            // Retry count n uses interval slot n-1. Example: retryCount 2 reads getInterval(1),
            // and the record is due once the gap reaches that value. The absolute difference means
            // a timestamp ahead of the clock is judged by its distance as well.
            int interval = UploadSwitch.getInterval(retryCount - 1);
            return Math.abs(currentTimeStamp - timeStamp) >= interval;
        }
        return false;
    }

    private long insertEvent(EventRecord eventRecord) {
        synchronized (dbHelper) {
            try {
                // Invalid records return -1 before the database is opened, so nothing is written
                // for them.
                if (!eventRecord.isValid()) {
                    Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 124),
                            HexDecryptUtils.decrypt(new byte[]{}, 129) + eventRecord.getEventName());
                    return -1;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues contentValues = new ContentValues();
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), eventRecord.getAppId());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), eventRecord.getPackageName());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 254), eventRecord.getEventName());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), eventRecord.getTimestamp());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 69), eventRecord.getContent());

                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails without
                // throwing.
                long rowID = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 210), null, contentValues);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                        HexDecryptUtils.decrypt(new byte[]{}, 137) + rowID);

                if (Logger.debugEnabled) Logger.debug(HexDecryptUtils.decrypt(new byte[]{-117, -17, -94, -51, -93,
                                -54, -66, -47, -93, -18, -113, -31, -128, -25, -126, -16}, 202),
                        Base64DecryptUtils.decrypt(new byte[]{}, 38) + getEventCount());

                return rowID;
            } catch (Throwable th) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 39),
                        Base64DecryptUtils.decrypt(new byte[]{}, 152) + th.getMessage());
                return -1;
            }
        }
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            int result = 0;
            // A null or empty list returns 0 without opening the database.
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // This is only a starting capacity; StringBuilder grows as needed. Example:
                    // ids [12, 345] gives 16 + 2 * (2 + 1) = 22.
                    int rowIDLength = 16 + (ids.size() * (Long.toString(ids.get(0)).length() + 1));
                    StringBuilder sb = new StringBuilder(rowIDLength);
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 83));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                    sb.append(ids.get(0));
                    int size = ids.size();
                    // The first id is appended before the loop, so a separator goes only between
                    // ids and never before the first one.
                    for (int index_id = 1; index_id < size; ++index_id) {
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 104));
                        sb.append(ids.get(index_id));
                    }
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                    result = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 187), sb.toString(), null);
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                            Base64DecryptUtils.decrypt(new byte[]{}, 58) + result);
                    if (Logger.debugEnabled) Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 149),
                            HexDecryptUtils.decrypt(new byte[]{}, 250) + getEventCount());
                } catch (Exception e) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                            Base64DecryptUtils.decrypt(new byte[]{}, 123) + e);
                }
                return result;
            }
            return 0;
        }
    }

    public void updateEventStatus(ArrayList<Integer> idList) {
        synchronized (dbHelper) {
            try {
                // Returning here still runs the outer catch-free path and skips opening the
                // database for a null or empty list.
                if (idList == null || idList.size() <= 0) return;
                Base64DecryptUtils.decrypt(new byte[]{}, 201);
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    // All per-row statements share one transaction: setTransactionSuccessful is
                    // reached only if every execSQL succeeds, and endTransaction then commits.
                    // After any failure it rolls back every update in the list.
                    db.beginTransaction();
                    for (int rowID : idList) {
                        db.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 7),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 30),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 171),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 114),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 225),
                                            rowID));
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                            Base64DecryptUtils.decrypt(new byte[]{}, 197) + e.getMessage());
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            // The helper's database is closed after each call. Later
                            // getWritableDatabase or getReadableDatabase calls open it again.
                            db.close();
                        } catch (Exception e2) {
                            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 153) + e2.getMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                        HexDecryptUtils.decrypt(new byte[]{}, 222) + th.getMessage());
            }
        }
    }

    /**
     * Opens or creates the database under a fixed name at version 1 and runs the table creation
     * SQL on first creation.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String LOG_TAG = null;
        public static final String CREATE_TABLE_SQL = null;
        public static final String DROP_TABLE_SQL = null;
        public static final String UPGRADE_SQL = null;
        private static final int DATABASE_VERSION = 1;
        public static final String COLUMN_EVENT_ID = null;
        public static final String COLUMN_EVENT_TYPE = null;
        public static final String COLUMN_EVENT_TIME = null;
        public static final String COLUMN_EVENT_CONTENT = null;
        public static final String COLUMN_EVENT_PRIORITY = null;
        public static final String COLUMN_EVENT_TAG = null;
            
        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 59), null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs only when the database file is first created, not on every open.
            sqLiteDatabase.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        }
        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        }
    }
}
