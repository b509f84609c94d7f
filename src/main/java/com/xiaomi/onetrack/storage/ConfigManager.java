/*
 * Keeps a cache of configuration records, one per section key, backed by a SQLite database, and
 * serves typed lookups from it. Reads go through getRecord or findEntry, which reload a section
 * through loadSection when it is not cached or is marked dirty; loadSection posts a query task to
 * HandlerWorker and waits for its result. Writes go through saveRecords, which upserts a batch of
 * records in one transaction and marks each written key dirty so that the next read reloads it.
 * One shared instance is created through the holder class, and the cache and dirty maps are
 * concurrent maps.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.storage2.HandlerWorker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = null;
    private EventDbHelper dbHelper;
    /**
     * Holds the last record loaded for each section key. Only a successful loadSection puts
     * entries here, and nothing here removes them, so a failed reload leaves the older record in
     * place.
     */
    private ConcurrentHashMap<String, StoredRecord> cache = new ConcurrentHashMap<>();
    /**
     * Set to TRUE when saveRecords writes a key and to FALSE when loadSection reloads it. A key
     * with no entry counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();
    /**
     * Returned by getSampleRate when the tag is empty or the section could not be loaded.
     */
    private static final int DEFAULT_RATE = 100;

    /**
     * Builds the database helper from ContextHolder's context, so that context must be available
     * before getInstance is first called.
     */
    private ConfigManager() {
        Context context = ContextHolder.getContext();
        dbHelper = new EventDbHelper(context);
    }

    public static int getRate(JSONObject jsonObject) {
        return parseRate(jsonObject);
    }

    /**
     * Static accessors that let other code reach the helper and the batch writer of a given
     * instance.
     */
    public static EventDbHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * The raw list is handed to saveRecords, which iterates its elements as StoredRecord, so it
     * must hold only StoredRecord objects.
     */
    public static void writeRecords(ConfigManager manager, ArrayList list) {
        manager.saveRecords(list);
    }

    /**
     * Reads an int field with 100 as the default and resets any value outside 0 to 100 back to
     * 100. For example, 40 stays 40, while 150 and -5 both become 100. If reading throws, for
     * instance on a null object, the error is logged and 100 is returned.
     */
    private static int parseRate(JSONObject jsonObject) {
        int rateVale = 100;
        try {
            rateVale = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 136), 100);
            if (rateVale < 0 || rateVale > 100) {
                rateVale = 100;
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 122) + e.getMessage());
        }
        return rateVale;
    }

    /**
     * Finds, inside the section's extras, the array element whose name field equals entryName. The
     * first match wins when names repeat. It returns null for an empty argument, a missing record
     * or array, no match, or any exception.
     */
    private JSONObject findEntry(String section, String entryName) {
        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(entryName)) {
            try {
                // A section is reloaded before each lookup if it was never cached or if
                // saveRecords has written to it since it was last loaded.
                if (cache.get(section) == null || (dirty.containsKey(section) && dirty.get(section)))
                    loadSection(section);

                StoredRecord record = cache.get(section);
                if (record != null) {
                    JSONObject valueObj = record.extras;
                    if (valueObj != null) {
                        JSONArray items = valueObj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 119));
                        if (items != null) {
                            for (int j = 0; j < items.length(); j++) {
                                // getJSONObject throws on an element that is not an object. The
                                // catch below then ends the whole search with null, so later
                                // elements are never checked.
                                JSONObject item = items.getJSONObject(j);
                                if (TextUtils.equals(entryName, item.optString(HexDecryptUtils.decrypt(new byte[]{}, 114)))) {
                                    if (Logger2.debug) {
                                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 38) + (item != null ? item.toString() : ""));
                                    }
                                    return item;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 31) + e.toString());
            }
        }
        return null;
    }

    /**
     * 同步执行任务
     */
    public void loadSync(String tag) {
        // Blocks with no timeout until the delete task finishes on the worker. Failures and
        // interruption are printed and swallowed, so callers cannot tell whether the task
        // succeeded.
        final FutureTask<Void> futureTask = new FutureTask(new EventDeleteTask(this, tag), null);
        HandlerWorker.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取， 数据加载
     */
    public void loadSection(String tag) {
        // Waits at most five seconds. On timeout, on an exception, or on a null result, neither
        // map changes: a stale record is still served and its dirty flag stays TRUE, so the next
        // read retries the load.
        final FutureTask<StoredRecord> futureTask = new FutureTask<>(new RecordQueryTask(this, tag));
        HandlerWorker.post(futureTask);
        try {
            StoredRecord record = futureTask.get(5, TimeUnit.SECONDS);
            if (record != null) {
                cache.put(tag, record);
                dirty.put(tag, Boolean.FALSE);
                if (Logger2.debug) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 192) + tag + Base64DecryptUtils.decrypt(new byte[]{}, 203) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 217) + e.toString());
        }
    }

    /**
     * Writes all records in one transaction. Any exception skips setTransactionSuccessful, and
     * endTransaction then rolls back the whole batch. Keys already marked dirty stay marked, which
     * only causes an extra reload.
     */
    private void saveRecords(ArrayList<StoredRecord> records) {
        SQLiteDatabase db = null;
        // 0：抛出了非 Exception 的错误；1：事务已提交；2：发生异常
        int outcome = 0;
        try {
            // If opening the database throws, db stays null and the finally block skips
            // endTransaction.
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 247);
            for (StoredRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 151), record.key);
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 30), record.timestamp);

                if (record.extras != null)
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), record.extras.toString());
                if (record.payload != null)
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), record.payload);

                // Updates when at least one row matches the record's key and inserts otherwise.
                // Fields that are null on the record are left out of the values rather than
                // written as null.
                boolean exists = DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 10), selection, new String[]{record.key}) > 0;
                if (exists) {
                    int rows = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 245), values, selection, new String[]{record.key});
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 105) + rows);
                } else {
                    long rowId = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 233), null, values);
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 247) + rowId);
                }
                // Marks the section stale so the next getRecord or findEntry reloads it instead of
                // serving the cached copy.
                dirty.put(record.key, Boolean.TRUE);
            }
            // Reached only after every record in the batch is written. endTransaction in the
            // finally block then commits.
            db.setTransactionSuccessful();
            outcome = 1;
        } catch (Exception e) {
            outcome = 2;
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 122), e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    // The outcome code picks the log message, telling an endTransaction failure
                    // after a commit apart from one after an exception or after a non-Exception
                    // throwable.
                    if (outcome == 1) {
                        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 233) + e);
                    } else if (outcome == 2) {
                        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 31) + e);
                    } else {
                        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 220) + e);
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when there is no record, but null when the record exists and has no
     * payload.
     */
    public String getText(String tag) {
        StoredRecord record = getRecord(tag);
        return record != null ? record.payload : "";
    }

    /**
     * Returns the cached record, reloading it first when it is absent or dirty. A failed reload
     * still returns whatever older record the cache holds.
     */
    public StoredRecord getRecord(String tag) {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 81) + tag);
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 65) + dirty + Base64DecryptUtils.decrypt(new byte[]{}, 89) + String.valueOf(cache.get(tag)));
        try {
            // containsKey is checked first because unboxing the result of get on a missing key
            // would throw.
            if (cache.get(tag) == null || (dirty.containsKey(tag) && dirty.get(tag))) {
                loadSection(tag);
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 27) + e.getMessage());
        }
        return cache.get(tag);
    }

    /**
     * optInt gives 0 when the field is missing or not numeric, the same value returned when there
     * is no record.
     */
    public int getIntValue(String tag) {
        StoredRecord record = getRecord(tag);
        return record != null && record.extras != null
                ? record.extras.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 44)) : 0;
    }

    public String getLabel(String tag) {
        StoredRecord record = getRecord(tag);
        return record != null && record.extras != null
                ? record.extras.optString(Base64DecryptUtils.decrypt(new byte[]{}, 206)) : "";
    }

    /**
     * Here the key is looked up directly on the record's extras, not on an entry of the array.
     * has() separates a missing key, which gives false, from a present one, which optBoolean
     * converts.
     */
    public boolean getFlag(String section, String key) {
        try {
            StoredRecord record = getRecord(section);
            if (record != null && record.extras != null) {
                if (record.extras.has(key)) {
                    return record.extras.optBoolean(key);
                }
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 107) + e.toString());
        }
        return false;
    }

    /**
     * The second argument is the entry name passed to findEntry. A missing key or a value that
     * cannot be read as a boolean throws JSONException and returns defaultVal.
     */
    public boolean getBoolean(String tag, String section, String key, boolean defaultVal) {
        try {
            JSONObject config = findEntry(tag, section);
            if (config == null) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 177));
                return defaultVal;
            }
            return config.getBoolean(key);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 177) + e);
            return defaultVal;
        }

    }

    /**
     * Same pattern as getBoolean: find the entry, then read one key. A missing entry or key falls
     * back to defaultVal.
     */
    public String getString(String section, String entry, String key, String defaultVal) {
        try {
            JSONObject ent = findEntry(section, entry);
            if (ent == null) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 234));
                return defaultVal;
            }
            return ent.getString(key);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 229) + e);
            return defaultVal;
        }

    }

    /**
     * A missing entry or key returns defaultVal. getSampleRate relies on this by passing -1 as a
     * sentinel.
     */
    public int getInt(String tag, String section, String key, int defaultVal) {
        try {
            JSONObject ent = findEntry(tag, section);
            if (ent == null) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 82));
                return defaultVal;
            }
            return ent.getInt(key);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 148) + e);
            return defaultVal;
        }

    }

    public long getLong(String tag, String section, String key, long defaultVal) {
        try {
            JSONObject ent = findEntry(tag, section);
            if (ent == null) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 56));
                return defaultVal;
            }
            return ent.getLong(key);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 32) + e);
            return defaultVal;
        }
    }

    /**
     * Unlike getRecord, this loads the section only when it is absent. getInt still reloads a
     * dirty section through findEntry. If the entry gives 30, 30 is returned. If the entry or its
     * field is missing, getInt returns -1 and the record's flags are used instead, which also
     * happens when -1 is the stored value. The result is not range-checked the way parseRate
     * checks its value.
     */
    public long getSampleRate(String tag, String key) {
        if (TextUtils.isEmpty(tag)) {
            return DEFAULT_RATE;
        }
        try {
            if (cache.get(tag) == null) {
                loadSection(tag);
            }

            if (cache.get(tag) != null) {
                int rate = getInt(tag, key, HexDecryptUtils.decrypt(new byte[]{}, 168), -1);
                if (rate == -1) {
                    StoredRecord record = cache.get(tag);
                    if (record != null) {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 113) + record.flags);
                        return record.flags;
                    }
                }
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 12) + rate);
                return rate;
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 164) + e.toString());
        }
        //保底逻辑： 未正常加载，则走保底的100
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 13));
        return DEFAULT_RATE;
    }

    /**
     * Follows the same lookup and fallback as getLong, but assigns through a local before
     * returning.
     */
    public double getDouble(String tag, String section, String key, double defaultVal) {
        double value;
        try {
            JSONObject ent = findEntry(tag, section);
            if (ent == null) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 16));
                value = defaultVal;
            } else {
                value = ent.getDouble(key);
            }
            return value;
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 241) + e.toString());
            return defaultVal;
        }
    }

    /**
     * Posts the batch insert to the worker and returns at once. Reads made before the task runs
     * still see the old cached records.
     */
    public void saveRecordsAsync(ArrayList<StoredRecord> records) {
        HandlerWorker.post(new EventInsertTask(this, records));
    }

    /**
     * The JVM initializes this holder class once, on its first use, so the constructor runs a
     * single time when getInstance is first called.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

}
