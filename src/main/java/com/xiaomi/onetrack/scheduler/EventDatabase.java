/*
 * Stores tracking events in one SQLite table and hands them back in size-limited batches for
 * upload. Callers get the lazily built singleton through getInstance or init, queue writes with
 * insertAsync, read with queryEvents, and remove sent rows by passing the batch's id list to
 * deleteByIds. Each payload is encrypted through AesCrypto with a key derived from
 * CodecUtils.getSeed before it is written, and decrypted when read. insertRecord and deleteByIds
 * lock on the shared DatabaseHelper and flip UploadSwitch: off after a successful insert, and on
 * only when a delete leaves the table empty.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.UploadSwitch;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.f.EventData;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TimeStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据库, 使用 SQLite 实现存储
 */
public class EventDatabase {
    private static final boolean VERBOSE = false;
    private static final int MAX_DATA_SIZE = 204800;
    /**
     * Equals 300 * 1024. queryEvents stops adding rows once the summed length of the decrypted
     * JSON strings reaches this value, counted in chars rather than bytes.
     */
    private static final int MAX_BATCH_SIZE = 307200;
    private static final int MAX_RECORDS = 300;
    private static final int MAX_DAYS = 7;
    private static EventDatabase instance;
    /**
     * One receiver instance is shared by every registerReceiver call.
     */
    private static BroadcastReceiver receiver = new EventDispatcher();
    private static final String PRIMARY_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 104);
    private static final String SECONDARY_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 66);
    private DatabaseHelper dbHelper;

    /**
     * Builds the helper before initAsync hands this object to the background cleaner. The database
     * file itself opens lazily on the first getReadableDatabase or getWritableDatabase call.
     */
    private EventDatabase() {
        Context context = AppInfo.getContext();
        dbHelper = new DatabaseHelper(context);
        initAsync();
    }

    /**
     * Static accessor for code that holds an EventDatabase reference but cannot reach the private
     * field.
     */
    public static DatabaseHelper getDbHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * Registers the shared receiver for two actions with the given context.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Deletes every row, since a null where clause matches all rows. Failures are only printed, so
     * callers carry on even if the table was not emptied.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(HexDecryptUtils.decrypt(new byte[]{}, 166), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 39));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows without taking the dbHelper lock, so a concurrent insert or delete may or may
     * not be reflected.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 94));
    }

    /**
     * Static entry to the private insertRecord, so the write happens synchronously on the calling
     * thread.
     */
    public static void insert(EventDatabase eventDatabase, EventData eventData) {
        eventDatabase.insertRecord(eventData);
    }

    /**
     * Initializes with the application context when nothing has called init yet.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppInfo.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shares the dbHelper lock with deleteByIds, so an insert never interleaves with a delete and
     * its recount.
     */
    private void insertRecord(EventData eventData) {
        synchronized (dbHelper) {
            // Invalid events are logged by name and dropped without touching the database.
            if (!eventData.isValid()) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 201) + eventData.getEventName());
                return;
            }
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 6), eventData.getAppId());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), eventData.getPackageName());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 171), eventData.getEventName());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 60), Integer.valueOf(eventData.getPriority()));
            // The stored time is taken here at write time, not from the event.
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 192), Long.valueOf(System.currentTimeMillis()));
            // The size check applies to the encrypted bytes. A payload of 204,801 bytes or more is
            // logged and dropped, while one of exactly 204,800 is still stored.
            byte[] encrypt = encrypt(eventData.getData().toString());
            if (encrypt.length > 200 * 1024) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 122));
                return;
            }
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), encrypt);
            // insert returns the new row id, or -1 on failure. Only a real row id leads to the
            // follow-up steps.
            long insert = writableDatabase.insert(HexDecryptUtils.decrypt(new byte[]{}, 249), null, contentValues);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 209) + insert);
            if (insert != -1) {
                // getCount runs an extra query, so it is only done when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 198) + getCount());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Only events whose name equals one fixed string record the current time in
                // TimeStore.
                if (HexDecryptUtils.decrypt(new byte[]{}, 159).equals(eventData.getEventName())) {
                    TimeStore.saveTimestamp(currentTimeMillis);
                }
                // A pending row now exists, so the switch is turned off until deleteByIds empties
                // the table.
                UploadSwitch.setEnabled(false);
            }
        }
    }

    /**
     * Double-checked creation under the class lock keeps a single instance when several threads
     * call init together.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        // registerReceiver sits outside the null checks, so it runs on each init call, including
        // the one made from getInstance.
        registerReceiver(context);
    }

    /**
     * Returns right away. The EventSaveTask carries this database and the event to
     * BackgroundHandler.
     */
    public synchronized void insertAsync(EventData eventData) {
        BackgroundHandler.post(new EventSaveTask(this, eventData));
    }

    /**
     * Reads stored events in query order until the size limit is reached.
     * Returns null when nothing is read or the first row's priority is above {@code priority}.
     */
    public EventBatch queryEvents(int priority) {
        Cursor cursor = null;
        try {
            // Reads every column of all rows, in the order set by the query's sort clause. The
            // cursor is closed in finally.
            cursor = dbHelper.getReadableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{}, 26), null, null, null, null, null,
                    Base64DecryptUtils.decrypt(new byte[]{}, 236));
            int idIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 169));
            int textIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 86));
            cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 63));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 179));
            int priorityIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 242));
            int dataIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 25));
            int timeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 27));
            JSONArray array = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean firstRow = true;
            int count = 0;
            int totalLength = 0;
            while (cursor.moveToNext()) {
                // The payload blob is decrypted before the priority check.
                long id = cursor.getLong(idIndex);
                cursor.getLong(timeIndex);
                cursor.getString(textIndex);
                byte[] blob = cursor.getBlob(dataIndex);
                String json = null;
                if (blob != null) {
                    json = decrypt(blob);
                }
                // Only the first row's priority gates the batch. If it exceeds the requested
                // priority, nothing is returned; later rows are added without their priority being
                // compared.
                if (firstRow) {
                    int rowPriority = cursor.getInt(priorityIndex);
                    if (rowPriority > priority) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 125),
                                HexDecryptUtils.decrypt(new byte[]{}, 50) + priority
                                        + Base64DecryptUtils.decrypt(new byte[]{}, 133) + rowPriority);
                        return null;
                    }
                    firstRow = false;
                }
                // The object is parsed before the inner try, so a parse failure reaches the outer
                // catch and ends the whole query with null.
                JSONObject object = new JSONObject(json);
                try {
                    array.put(object);
                    ids.add(Long.valueOf(id));
                    count++;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 46), e);
                }
                // Example: rows of 100,000 chars give totals of 100,000, 200,000 and 300,000, then
                // 400,000 after the fourth row is already added. A batch can therefore overrun the
                // limit by up to one row.
                totalLength += json.length();
                if (totalLength >= MAX_BATCH_SIZE) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 105) + totalLength);
                    break;
                }
            }
            // An empty table yields null rather than an empty batch.
            if (ids.size() > 0) {
                // true when no further row with an allowed priority follows
                boolean noMore;
                // After a break, the cursor still sits on the row just added, so the priority read
                // below is that row's. After a full pass, isAfterLast holds.
                if (cursor.isAfterLast()) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 23));
                    noMore = true;
                } else if (cursor.getInt(priorityIndex) <= priority) {
                    noMore = false;
                } else {
                    noMore = true;
                }
                // The ids list lets the caller delete exactly these rows with deleteByIds after
                // upload.
                return new EventBatch(array, count, ids, noMore);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 152), e);
            clearAll();
            return null;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 197), "", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Public, so the expired-record cleanup can be queued again after construction.
     */
    public void initAsync() {
        BackgroundHandler.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Returns the number of rows deleted. A null list, an empty list and any exception all return
     * 0.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            if (ids != null) {
                try {
                    if (ids.size() != 0) {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        // Capacity guess: ids [123, 456, 789] give (3+1)*3+16 = 28 chars. Only the
                        // first id's length is used, and the builder grows if later ids are
                        // longer.
                        StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).longValue()).length() + 1) * ids.size() + 16);
                        // The clause is a fixed prefix, the ids joined by a fixed separator, and a
                        // fixed suffix. The ids go into the SQL text, and no bind arguments are
                        // passed.
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 238));
                        sb.append(ids.get(0));
                        int size = ids.size();
                        for (int i = 1; i < size; i++) {
                            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 220));
                            sb.append(ids.get(i));
                        }
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 196));
                        int delete = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 137), sb.toString(), null);
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{-68, -54, -81, -63, -75, -8, -103, -9, -106, -15, -108, -26}, 249), HexDecryptUtils.decrypt(new byte[]{}, 134) + delete);
                        // The recount goes through the singleton rather than this object, and the
                        // switch is enabled only when no rows remain.
                        long count = getInstance().getCount();
                        UploadSwitch.setEnabled(count == 0);
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 174) + count);
                        return delete;
                    }
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 129) + e);
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * The key is the hex form of CodecUtils.getSeed, so stored blobs decrypt only while the seed
     * stays the same. Text bytes use the platform default charset, which is UTF-8 on Android.
     */
    public static byte[] encrypt(String str) {
        String hexString = DigestUtils.hexString(CodecUtils.getSeed(), true);
        return AesCrypto.encrypt(str.getBytes(), hexString.getBytes());
    }

    /**
     * Mirror of encrypt with the same derived key. The plaintext bytes become a String with the
     * default charset.
     */
    public static String decrypt(byte[] bytes) {
        String hexString = DigestUtils.hexString(CodecUtils.getSeed(), true);
        return new String(AesCrypto.decrypt(bytes, hexString.getBytes()));
    }

    /**
     * Opens the database whose file name is given in the constructor, at schema version 1.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_VERSION = null;
        private static final int DB_VERSION = 1;
        private static final String TABLE_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 216), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Creates the schema with a single statement when the database file is first created.
            database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 164));
        }

        /**
         * Does nothing; the constructor fixes the version at 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

}
