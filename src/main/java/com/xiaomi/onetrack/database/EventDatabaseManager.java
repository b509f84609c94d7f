/*
 * Keeps tracking event records in a local SQLite table and hands them back in capped batches.
 * Writes and cleanup are posted to HandlerWorker as ListenerTask and ExpiredRecordCleaner objects
 * that hold this manager. insertRecord, queryEvents, markEventsSent, deleteEvents and
 * deleteFailedEvents each synchronize on the shared dbHelper, so these five never touch the
 * database at the same time. queryEvents filters rows through shouldRetry and returns at most
 * MAX_QUERY_COUNT of them in an EventBatch that records whether the cursor ran out. markEventsSent
 * and deleteEvents then act on rows by integer id. The singleton comes from init or getInstance,
 * and building it schedules the cleanup task.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.scheduler.EventBatch;
import com.xiaomi.onetrack.storage2.HandlerWorker;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.storage.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventDatabaseManager {
    /**
     * The only helper for this manager, and also the monitor that every locked method synchronizes
     * on; getDatabaseHelper exposes the same object.
     */
    private final DatabaseHelper dbHelper;
    /**
     * Assigned once inside init's synchronized block; getInstance creates it on first use.
     */
    private static EventDatabaseManager instance;

    private final static int MAX_DB_SIZE = 200 * 1024;

    // 每次最多查询数量
    private final static int MAX_QUERY_COUNT = 100;

    // 最大重传次数
    private final static int MAX_RETRY_LEVEL = 5 - 1;

    private final static int CLEAN_INTERVAL = 5 * 60;

    private final static int MAX_AGE_DAYS = 7;

    // singleton instance
    private EventDatabaseManager() {
        // 初始化数据库帮助类
        Context context = ContextHolder.getContext();
        // The context comes from ContextHolder in both creation paths, whatever is passed to init.
        dbHelper = new DatabaseHelper(context);
        // 注册清理任务
        registerCleanupTask();
    }

    /**
     * 获取单例实例
     *
     * @return EventDatabaseManager 实例
     */
    public static EventDatabaseManager getInstance() {
        // Routes lazy creation through init so both entry points share the same locked, checked
        // creation.
        if (instance == null) {
            init(ContextHolder.getContext());
        }
        return instance;
    }

    /**
     * 初始化数据库管理器
     * 
     * @param context Application上下文
     */
    public static void init(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from building two managers.
        if (instance == null) {
            synchronized (EventDatabaseManager.class) {
                if (instance == null) {
                    instance = new EventDatabaseManager();
                }
            }
        }
    }

    /**
     * 获取指定管理器的数据库帮助类
     *
     * @return 数据库帮助类实例
     */
    public static DatabaseHelper getDatabaseHelper(EventDatabaseManager manager) {
        // Static accessor so code that holds a manager can reach its helper, and with it the lock
        // object.
        return manager.dbHelper;
    }

    /**
     * 通过指定管理器写入事件记录
     *
     * @return 插入的行ID，失败为 -1
     */
    public static long writeRecord(EventDatabaseManager manager, EventRecord eventRecord) {
        // Static entry to the private insertRecord. It returns the new row id, or -1 for an
        // invalid record or any failure.
        return manager.insertRecord(eventRecord);
    }

    /**
     * 注册清理任务
     */
    public void registerCleanupTask() {
        // The cleaner receives this manager, so it can call back into the locked methods when it
        // runs on the worker.
        HandlerWorker.post(new ExpiredRecordCleaner(this));
    }

    /**
     * 提交事件写入任务
     *
     * @param eventData 事件数据
     */
    public void postTask(EventData eventData) {
        // Posting failures are caught and logged here, so the caller never sees an exception; the
        // event is then not written.
        try {
            // 发送事件写入任务
            HandlerWorker.post(new ListenerTask(this, eventData));
        } catch (Throwable throwable) {
            // 捕获异常
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 144) + throwable.getMessage());
        }
    }

    /**
     * 将事件记录到数据库中，需要加锁
     *
     * @param eventRecord 事件数据
     * @return 插入的行ID，失败为 -1
     */
    private long insertRecord(EventRecord eventRecord) {
        // Writes are serialized with reads and deletes on the same lock. Invalid records return -1
        // before the database is opened, and any Throwable also yields -1.
        synchronized (dbHelper) {
            try {
                // 记录无效时不写数据库
                if (!eventRecord.isValid()) {
                    Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 49) + eventRecord.getSessionId());
                    return -1;
                }

                // 获取数据库操作
                SQLiteDatabase db   = dbHelper.getWritableDatabase();
                // Five columns come from the record; the timestamp is boxed as Long because
                // ContentValues stores objects.
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 46 ), eventRecord.getAppId());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), eventRecord.getEventId());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 138), eventRecord.getSessionId());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 38 ), Long.valueOf(eventRecord.getTimestamp()));
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 178), eventRecord.getData());

                // 插入事件记录
                long row = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 234), null, values);
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 3  ), Base64DecryptUtils.decrypt(new byte[]{}, 254) + row);
                // 打印当前事件数量
                if (Logger2.debugEnabled) {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 85 ) + getEventCount());
                }
                return row;
            } catch (Throwable throwable) {
                // 捕获异常
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 24 ), HexDecryptUtils.decrypt(new byte[]{}, 168 ) + throwable.getMessage());
                return -1;
            }
        }
    }

    /**
     * 从数据库中查询事件
     *
     * @return 查询结果，出错时为 null
     */
    public EventBatch queryEvents() {
        // eventBatch stays null on every exception path, which is how callers see a read error.
        synchronized (dbHelper) {
            EventBatch eventBatch = null;
            Cursor cursor = null;

            try {
                // 读取数据库
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // 查询事件
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 95), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 238));

                // Column positions are resolved once before the loop rather than per row.
                int typePos    = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 44 ));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 23));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 61));
                int timePos    = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 12 ));
                int idPos      = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 3  ));
                int retryPos   = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 106));

                ArrayList<EventRecord> eventList = new ArrayList<>();
                // 已读取的事件数量
                int maxQueryCount  = 0;
                // The value is in milliseconds from currentTimeMillis and is compared with each
                // row's stored timestamp in shouldRetry.
                long currentSec    = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    // Rows rejected by shouldRetry are consumed from the cursor but do not count
                    // toward the cap.
                    int currentRetry = cursor.getInt(retryPos);
                    long currentTimestamp = cursor.getLong(timePos);
                    if (!shouldRetry(currentSec, currentTimestamp, currentRetry)) {
                        continue;
                    }

                    // 读取事件数据
                    int currentType = cursor.getInt(typePos);
                    // The value at idPos becomes the record's event id; only type, timestamp and
                    // retry count are copied besides it.
                    String data = cursor.getString(idPos);
                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setEventId(data);
                    eventRecord.setType       (currentType);
                    eventRecord.setTimestamp  (currentTimestamp);
                    eventRecord.setRetryCount(currentRetry);
                    eventList.add(eventRecord);
                    // This always equals eventList.size() and is passed as the batch's count.
                    maxQueryCount++;
                    // 每次最多查询数量
                    if (maxQueryCount >= MAX_QUERY_COUNT) {
                        break;
                    }
                }
                // 是否已读到游标末尾，无事件时视为已读完
                boolean reachedEnd = true;
                if(eventList.size() > 0){
                    // 读取事件数量
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 149 ) + eventList.size());
                    if (cursor.isAfterLast()) {
                        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{57, 53, 80, 101, 115, 100, 43, 50, 119, 113, 51, 102, 107, 118, 79, 100, 47, 74, 118, 43, 106, 65, 61, 61, 10}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 208));
                    } else {
                        reachedEnd = false;
                    }
                }
                // 构建事件批次
                eventBatch = new EventBatch(maxQueryCount, eventList, reachedEnd);
            } catch (SQLiteBlobTooBigException throwable) {
                // 数据过大无法读取时清空事件表
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 25 ), Base64DecryptUtils.decrypt(new byte[]{}, 25 ), throwable);
                clearAll();
            } catch (Exception throwable) {
                // 捕获异常
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 11 ), "", throwable);
            }finally {
                // The cursor is closed on success and on both catch paths.
                if (cursor != null) {
                    // 关闭游标
                    cursor.close();
                }
            }
            return eventBatch;
        }
    }


    /**
     * 按事件ID逐条执行更新语句，需要加锁
     *
     * @param idList 事件ID列表
     */
    public void markEventsSent(ArrayList<Integer> idList) {
        // Runs one formatted UPDATE per id inside a single transaction. A null or empty list does
        // nothing.
        synchronized (dbHelper) {
            try {
                if (idList != null && idList.size() > 0) {
                    HexDecryptUtils.decrypt(new byte[]{}, 12);
                    SQLiteDatabase db = null;
                    try {
                        // 获取数据库实例
                        db = dbHelper.getWritableDatabase();
                        // 有事务
                        db.beginTransaction();

                        for (int eventId : idList) {
                            // 执行更新操作
                            String sql = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 31 ), Base64DecryptUtils.decrypt(new byte[]{}, 4 ), HexDecryptUtils.decrypt(new byte[]{}, 79 ), HexDecryptUtils.decrypt(new byte[]{}, 1  ), HexDecryptUtils.decrypt(new byte[]{}, 92 ), Integer.valueOf(eventId));
                            db.execSQL(sql);
                        }

                        // 标记事务成功
                        db.setTransactionSuccessful();
                    } catch (Exception throwable) {
                        // 捕获异常
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 131) + throwable.getMessage());
                        if (db != null) {
                            try {
                                // 结束事务和关闭数据库连接
                                db.endTransaction();
                                db.close();
                            } catch (Exception e) {
                                Logger2.error(HexDecryptUtils.decrypt(new byte[]{26, 126, 51, 92, 50, 91, 47, 64, 50, 127, 30, 112, 17, 118, 19, 97}, 91), HexDecryptUtils.decrypt(new byte[]{}, 227) + e.getMessage());
                            }
                        }
                        return;
                    } catch (Throwable throwable) {
                        if (db != null) {
                            try {
                                // 结束事务和关闭数据库连接
                                db.endTransaction();
                                db.close();
                            } catch (Exception e) {
                                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 34) + e.getMessage());
                            }
                        }
                        throw throwable;
                    }
                    // On the success path endTransaction commits. The database is closed after
                    // every call, and SQLiteOpenHelper reopens it on the next getWritableDatabase.
                    try {
                        // 结束事务和关闭数据库连接
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{-104, -4, -79, -34, -80, -39, -83, -62, -80, -3, -100, -14, -109, -12, -111, -29}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 9) + e.getMessage());
                    }
                }
            } catch (Throwable throwable) {
                // 捕获异常
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 132 ), HexDecryptUtils.decrypt(new byte[]{}, 221 ) + throwable.getMessage());
            }
        }
    }

    /**
     * 删除指定ID的事件，需要加锁
     *
     * @param idList 事件ID列表
     * @return 删除的事件数量
     */
    public int deleteEvents(ArrayList<Integer> idList) {
        // Returns 0 for a null or empty list without opening the database.
        synchronized (dbHelper) {
            if (idList == null || idList.size() == 0) return 0;
            try {
                // 获取数据库实例
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // 预估删除条件的长度
                int estimatedCapacity = idList.size() * (Long.toString(idList.get(0)).length() + 1) + 16;
                // 构建删除条件的 StringBuilder
                StringBuilder idListString = new StringBuilder(estimatedCapacity);
                idListString.append(Base64DecryptUtils.decrypt(new byte[]{}, 73 ));
                idListString.append(HexDecryptUtils.decrypt(new byte[]{}, 30));
                // 添加第一个ID
                idListString.append(idList.get(0));

                // 添加后续的ID
                int n = idList.size();
                // Builds one WHERE clause that names every id, with a separator string between
                // consecutive ids, so a single delete call removes them all.
                for (int i = 1; i < n; i++) {
                    idListString.append(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                    idListString.append(idList.get(i));
                }

                idListString.append(Base64DecryptUtils.decrypt(new byte[]{}, 197));

                // 执行删除
                int row = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 60 ), idListString.toString(), null);
                // 删除的事件数量
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{49, 85, 24, 119, 25, 112, 4, 107, 25, 84, 53, 91, 58, 93, 56, 74}, 112), HexDecryptUtils.decrypt(new byte[]{} , 156) + row);
                // 打印当前事件数量
                if (Logger2.debugEnabled) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{80, 52, 121, 22, 120, 17, 101, 10, 120, 53, 84, 58, 91, 60, 89, 43}, 17 ), Base64DecryptUtils.decrypt(new byte[]{} , 150) + getEventCount());
                }
                return row;
            } catch (Exception throwable) {
                // 捕获异常
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{} , 110), HexDecryptUtils.decrypt(new byte[]{} , 13 ) + throwable);
                return 0;
            }
        }
    }

    /**
     * 按重传上限条件删除事件，需要加锁
     *
     */
    public void deleteFailedEvents() {
        // The same where clause and argument drive both the query and the delete, so both match
        // the same rows.
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                // 数据库
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String where  = HexDecryptUtils.decrypt(new byte[]{} , 254);
                String[] arg  = {Long.toString(MAX_RETRY_LEVEL)};
                cursor  = db.query(Base64DecryptUtils.decrypt(new byte[]{} , 224), new String[]{}, where, arg, null, null, HexDecryptUtils.decrypt(new byte[]{} , 236));
                // The delete is skipped when the query matched nothing.
                if (cursor.getCount() != 0) {
                    int row = db.delete(HexDecryptUtils.decrypt(new byte[]{} , 127), where, arg);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{106, 14, 67, 44, 66, 43, 95, 48, 66, 15, 110, 0, 97, 6, 99, 17}, 43), Base64DecryptUtils.decrypt(new byte[]{} , 207) + row);
                }

                if (Logger2.debugEnabled) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{} , 18 ), Base64DecryptUtils.decrypt(new byte[]{} , 145) + getEventCount());
                }
            } catch (Exception throwable) {
                // 捕获异常
                Logger2.critical(HexDecryptUtils.decrypt(new byte[]{} , 166), Base64DecryptUtils.decrypt(new byte[]{} , 163) + throwable);
            }finally {
                if (cursor != null) {
                    // 关闭游标
                    cursor.close();
                }
            }
        }
    }

    /**
     * 清空事件表
     *
     */
    private void clearAll() {
        // Takes no lock itself; its only caller here is queryEvents, which already holds the
        // dbHelper lock. A null where clause removes every row, and failures are printed, not
        // rethrown.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 81 ), null, null);
            // 清理完成
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 5 ), Base64DecryptUtils.decrypt(new byte[]{}, 186));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取事件数量
     *
     * @return 事件数量
     */
    public long getEventCount() {
        // 读取数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // queryNumEntries counts the table's rows. This method is not synchronized; here it is
        // called from inside locked methods for debug logging.
        return DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 199));
    }

    /**
     * 是否需要重传
     *
     * @param currentSec 当前时间
     * @param eventSec   事件时间
     * @param retryCount 已重传次数
     * @return 是否需要重传
     */
    public boolean shouldRetry(long currentSec, long eventSec, int retryCount) {
        // Zero or negative counts pass at once, whatever their age.
        if (retryCount <= 0) return true;
        // For a count of 2 the interval is getRetryInterval(1): the row is skipped while it is
        // younger than that interval and allowed after. Counts of 4 or more always return false.
        if (retryCount < MAX_RETRY_LEVEL) {
            // 请求间隔计算
            int retryInterval = TrackConfig.getRetryInterval(retryCount - 1);
            // Math.abs measures distance both ways, so a timestamp ahead of the clock is also held
            // back until it is at least the interval away.
            if (Math.abs(currentSec - eventSec) < retryInterval) {
                return false;
            }
            return true;
        }

        return false;
    }
    /**
     * 数据库助手类，用于管理数据库创建与操作
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        // 数据库版本
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            // Opens the named database file with the default cursor factory at version 1.
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 197), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建数据库
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 177));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
