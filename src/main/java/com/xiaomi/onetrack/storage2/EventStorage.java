/*
 * Stores analytics events in a local SQLite table and reads them back in batches. Each event's
 * JSON payload is encrypted before it is stored and decrypted when it is read. A lazily created
 * singleton owns one DatabaseHelper. insertAsync hands each write to HandlerWorker, and
 * queryEvents returns an ordered page of decrypted payloads with their row ids, which is the form
 * deleteEvents takes. Inserts and deletes lock on the helper. A successful insert turns
 * TrackConfig off, and deletes turn it back on only when the table is empty.
 */
package com.xiaomi.onetrack.storage2;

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
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.crypto.SymmetricCipherUtil;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.storage.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStorage {
    private static final String BASE64_TEXT = Base64DecryptUtils.decrypt(new byte[]{}, 129);
    private static final int RETENTION_DAYS = 7; // 7天
    private static final int MAX_COUNT = 300; // 最大300条
    /**
     * Encrypted payloads larger than this many bytes (204800) are logged and dropped in insert
     * instead of being stored.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024; // 200KB
    /**
     * Character budget for one queried batch: 204800 + 102400 = 307200 characters of decrypted
     * JSON. The row that reaches the budget is still included before the loop stops.
     */
    private static final int MAX_BATCH_CHARS = MAX_BLOB_SIZE + 100 * 1024;
    private static final boolean DEBUG = false;
    private static final String HEX_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 20);
    private static EventStorage INSTANCE;
    /**
     * A single shared receiver instance, registered again by every call to init.
     */
    private static BroadcastReceiver RECEIVER = new EventReceiver();
    private DatabaseHelper helper;

    /**
     * Only reachable through init. SQLiteOpenHelper opens the database lazily on the first
     * getReadableDatabase or getWritableDatabase call, but the cleanup task is queued at once.
     */
    private EventStorage() {
        Context context = ContextHolder.getContext();
        helper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Static accessor that lets code outside the instance reach the private helper.
     */
    public static DatabaseHelper getHelper(EventStorage storage) {
        return storage.helper;
    }

    /**
     * Static entry point to the private synchronous insert. The write runs on the calling thread.
     */
    public static void insertEvent(EventStorage storage, EventData event) {
        storage.insert(event);
    }

    /**
     * Double-checked locking creates the singleton only once, but registerReceiver runs on every
     * call, outside the lock.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (EventStorage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStorage();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Falls back to the application context from ContextHolder when init has not run yet. The
     * constructor itself takes its context from ContextHolder.getContext, not from this argument.
     */
    public static EventStorage getInstance() {
        if (INSTANCE == null) {
            init(ContextHolder.getAppContext());
        }
        return INSTANCE;
    }

    /**
     * The filter carries two actions decoded at runtime, and the one static RECEIVER handles both.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 26));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        context.registerReceiver(RECEIVER, intentFilter);
    }

    /**
     * 异步保存事件
     */
    public synchronized void insertAsync(EventData event) {
        // Returns at once, and the write happens later when HandlerWorker runs EventSaveTask, so a
        // query made right after this call may not see the row yet.
        HandlerWorker.post(new EventSaveTask(this, event));
    }

    /**
     * 保存事件
     */
    private void insert(EventData event) {
        // Locking on the helper serializes this write with deleteEvents, which uses the same
        // monitor.
        synchronized (helper) {
            // Invalid events are logged with their type and skipped, and nothing is written.
            if (!event.isValid()) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                        HexDecryptUtils.decrypt(new byte[]{}, 169) + event.getEventType());
                return;
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 71), event.getAppId());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), event.getEventName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), event.getEventType());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), event.getPriority());
            // The stored creation time is the wall-clock time of insertion.
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 209), System.currentTimeMillis());
            byte[] bytes = encrypt(event.getPayload().toString());
            // The check applies to the encrypted bytes, not to the JSON text, so a ciphertext over
            // 204800 bytes is logged and discarded without any insert.
            if (bytes.length > MAX_BLOB_SIZE) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 53),
                        HexDecryptUtils.decrypt(new byte[]{}, 229));
                return;
            }
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), bytes);
            // insert returns the new row id, or -1 when the row could not be written. Only a
            // result other than -1 runs the follow-up steps below.
            long index = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 249), null, values);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                    HexDecryptUtils.decrypt(new byte[]{}, 138) + index);

            if (index != -1L) {
                // The count query runs only when debug logging is on, so normal inserts avoid the
                // extra table scan.
                if (Logger2.DEBUG) {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                            Base64DecryptUtils.decrypt(new byte[]{}, 76) + getCount());
                }
                long now = System.currentTimeMillis();
                // Only events whose type equals the decoded constant record their time in
                // PrefStore.
                if (HexDecryptUtils.decrypt(new byte[]{}, 161).equals(event.getEventType())) {
                    PrefStore.setLastEventTime(now);
                }

                // Storing any row disables TrackConfig. deleteEvents enables it again once the
                // table has been emptied.
                TrackConfig.setEnabled(false);
            }
        }
    }

    /**
     * 分页查询事件
     */
    public QueryResult queryEvents(int batchSize) {
        // Reads rows in the decoded sort order, decrypting each blob and collecting the JSON
        // objects and their ids until the cursor ends or the character budget is reached. The
        // result stays null when the first row is rejected, when no row was collected, or when an
        // exception occurs.
        QueryResult result = null;
        ArrayList<Long> ids = null;
        JSONArray events = null;
        int size = 0;
        JSONObject object = null;
        long index = 0L;
        int priority = 0;
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{}, 238), null, null, null, null, null,
                    Base64DecryptUtils.decrypt(new byte[]{}, 193));
            int eventIdIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 93));
            int eventTypeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 96));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 195));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 155));
            int eventPriorityIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 218));
            int eventEncryptIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 51));
            int eventCreateTimeIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 217));
            events = new JSONArray();
            String data = null;
            ids = new ArrayList<Long>();
            boolean isFirst = true;
            int i = 0;
            while (cursor.moveToNext()) {
                index = cursor.getLong(eventIdIndex);
                cursor.getLong(eventCreateTimeIndex);
                cursor.getString(eventTypeIndex);
                byte[] encryptBytes = cursor.getBlob(eventEncryptIndex);
                data = null;
                if (encryptBytes != null) {
                    data = decrypt(encryptBytes);
                }
                // Only the first row's priority is checked. For example, with batchSize 5 a first
                // priority of 8 returns null with nothing collected, while a first priority of 5
                // or less lets the loop go on without checking later rows.
                if (isFirst) {
                    priority = cursor.getInt(eventPriorityIndex);
                    // 获取到的第一条优先级> 批量大小, 忽略
                    if (priority > batchSize) {
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 96),
                                HexDecryptUtils.decrypt(new byte[]{}, 42) + batchSize
                                        + HexDecryptUtils.decrypt(new byte[]{}, 243) + priority);
                        return null;
                    } else {
                        isFirst = false;
                    }
                }

                // A parse failure here is outside the inner try, so it reaches the outer catch,
                // which logs it and leaves the whole page null.
                object = new JSONObject(data);
                try {
                    events.put(object);
                    ids.add(index);
                    i++;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 52),
                            HexDecryptUtils.decrypt(new byte[]{}, 83), e);
                }
                // Counts decrypted characters after the row is already in the batch. For example,
                // rows of 200000 and 150000 characters sum to 350000, which is at least 307200, so
                // both rows are returned and the loop stops.
                size += data.length();
                if (size >= MAX_BATCH_CHARS) {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 34),
                            Base64DecryptUtils.decrypt(new byte[]{}, 190) + size);
                    // 退出查询
                    break;
                }
            }

            if (ids.size() > 0) {
                boolean hasMore = false;
                // When the loop runs out of rows, the flag is set true. When the loop stops at the
                // budget, the cursor still sits on the last collected row, and that row's priority
                // decides the flag: true if it is above batchSize, otherwise false.
                if (cursor.isAfterLast()) {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                            HexDecryptUtils.decrypt(new byte[]{}, 130));
                    hasMore = true;
                } else { // 判断当前游标的优先级是否大于批量大小
                    priority = cursor.getInt(eventPriorityIndex);
                    if (priority <= batchSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }

                result = new QueryResult(events, i, ids, hasMore);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    HexDecryptUtils.decrypt(new byte[]{}, 108), e);
            clearAll();
        } catch (Exception e) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 206), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes all rows with no where clause and only prints failures. TrackConfig is not changed
     * here.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 50), null, null);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                    HexDecryptUtils.decrypt(new byte[]{}, 41));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row count of the decoded table through DatabaseUtils.queryNumEntries.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                HexDecryptUtils.decrypt(new byte[]{}, 160));
    }

    /**
     * 删除指定的事件
     */
    public int deleteEvents(ArrayList<Long> eventIndexes) {
        synchronized (helper) {
            int rows = 0;
            // A null or empty list returns 0 without opening the database.
            if (eventIndexes == null || eventIndexes.size() == 0) {
                return rows;
            }
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // The initial capacity assumes each id has the first id's digit count plus one
                // separator, plus 16 for the clause text. For example, three ids starting at 1234
                // give (4+1)*3+16 = 31. StringBuilder grows past this if needed.
                StringBuilder builder = new StringBuilder((Long.toString(eventIndexes.get(0)).length() + 1) * eventIndexes.size() + 16);
                // Builds the where clause from decoded fragments, with the ids appended as numbers
                // in list order, so no bound arguments are passed to delete.
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 116))
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 73))
                        .append(eventIndexes.get(0));
                int size = eventIndexes.size();
                for (int i = 1; i < size; i++) {
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 93)).append(eventIndexes.get(i));
                }
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 255));
                rows = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 64), builder.toString(), null);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 192),
                        HexDecryptUtils.decrypt(new byte[]{}, 21) + rows);

                // The constructor is private, so the singleton is this same instance and the count
                // uses the same helper.
                EventStorage storage = EventStorage.getInstance();
                long count = storage.getCount();

                // 数据库中没有了数据, 启用, 有数据时禁用
                TrackConfig.setEnabled(count == 0);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 255),
                        Base64DecryptUtils.decrypt(new byte[]{}, 106) + count);
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                        Base64DecryptUtils.decrypt(new byte[]{}, 220) + e);
                // Any exception, including one from the count after a completed delete, makes the
                // method report 0 rows.
                rows = 0;
            }
            return rows;
        }
    }

    /**
     * Opens the decoded database name at version 1. onCreate runs its decoded SQL only when the
     * database is first created, and onUpgrade does nothing, so raising DATABASE_VERSION alone
     * leaves an existing schema unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COL_ID = null;
        public static final String COL_NAME = null;
        public static final String COL_CONTENT = null;
        public static final String COL_TIME = null;
        public static final String COL_FLAG = null;
        public static final String COL_SIZE = null;
        public static final String COL_EXTRA = null;
        public static final String COL_TYPE = null;
        public static final String COL_PRIORITY = null;
        private static final int DATABASE_VERSION = 1;
        private static final String TAG = null;

        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 39), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 169));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //没有升级
        }
    }

    /**
     * Posts ExpiredRecordCleaner to HandlerWorker. The constructor calls this once, and other
     * callers can queue it again.
     */
    public void scheduleCleanup() {
        HandlerWorker.post(new ExpiredRecordCleaner(this));
    }

    /**
     * The key is the KeyProvider key rendered as a hex string by HashUtil, and the bytes of that
     * string, not the raw key, go to the cipher. The content uses the platform default charset,
     * and decrypt must derive the key the same way.
     */
    public static byte[] encrypt(String content) {
        byte[] result = null;
        String keyS = HashUtil.toHexString(KeyProvider.getKey(), true);
        result = SymmetricCipherUtil.encrypt(content.getBytes(), keyS.getBytes());
        return result;
    }

    /**
     * Mirror of encrypt: it uses the same hex-string key and turns the plain bytes back into text
     * with the platform default charset.
     */
    public static String decrypt(byte[] content) {
        String result = null;
        byte[] deResult = null;
        String keyS = HashUtil.toHexString(KeyProvider.getKey(), true);
        deResult = SymmetricCipherUtil.decrypt(content, keyS.getBytes());
        result = new String(deResult);

        return result;
    }
}
