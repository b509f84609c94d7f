/*
 * Looks up one stored record by key in a SQLite database obtained through ConfigManager, and runs
 * as a Callable so it can be handed to an executor. call delegates to queryRecord. queryRecord
 * queries with the key as the only selection argument, maps the first matching row onto a
 * StoredRecord and closes the cursor on every exit path. An Exception during the query is logged
 * and yields null. If that logging fails, or any non-Exception Throwable occurs, the cursor is
 * closed and the throwable is rethrown.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 从数据库中查询记录的任务。
 */
public class RecordQueryTask implements Callable {
    /**
     * Passed to ConfigManager.getDbHelper on every query to obtain the database.
     */
    public final ConfigManager dbHelper;
    public final String key;

    public RecordQueryTask(ConfigManager helper, String key) {
        this.dbHelper = helper;
        this.key = key;
    }

    public StoredRecord queryRecord() throws Exception {
        Cursor cursor = null;
        SQLiteDatabase db;
        StoredRecord record = null;
        try {
            db = ConfigManager.getDbHelper(dbHelper).getWritableDatabase();
            String selection = HexDecryptUtils.decrypt(new byte[]{}, 145);
            // The key is bound as the single selection argument rather than placed in the
            // selection text.
            String[] args = {key};

            cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 20), // tableName
                    null, // columnNames
                    selection, // selection
                    args, // args
                    null, // groupBy
                    null, // having
                    null); // orderBy
            // Column indexes are resolved once, before the row is read; getColumnIndex returns -1
            // for a column the cursor lacks.
            int keyIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 37));
            int extrasIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 113));
            int dataIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 139));
            int timestampIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 60));
            // Only the first matching row is used. An empty result leaves record null, so the
            // method returns null rather than throwing.
            if (cursor.moveToNext()) {
                record = new StoredRecord();
                record.key = cursor.getString(keyIndex);
                String extrasString = cursor.getString(extrasIndex);
                // A null or empty extras column leaves extras null instead of being parsed,
                // because new JSONObject on an empty string throws.
                if (!TextUtils.isEmpty(extrasString)) {
                    record.extras = new JSONObject(extrasString);
                }
                // flags is derived from the parsed extras, so it receives null extras when the
                // stored column was empty.
                record.flags = ConfigManager.getRate(record.extras);
                record.payload = cursor.getString(dataIndex);
                record.timestamp = cursor.getLong(timestampIndex);
            }
        } catch (Exception e) {
            // If the logging call itself fails, the cursor is closed here and that throwable
            // propagates instead of null being returned.
            try {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 190), e.getMessage());
            } catch (Throwable t) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 18),
                                Base64DecryptUtils.decrypt(new byte[]{}, 7));
                    }
                }
                throw t;
            }
            // a failed query never returns a partially filled record
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                            HexDecryptUtils.decrypt(new byte[]{}, 218));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 18),
                            Base64DecryptUtils.decrypt(new byte[]{}, 7));
                }
            }
            throw t;
        }
        // Success path: the cursor is closed before returning either the filled record or null
        // when no row matched.
        if (record != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 131),
                            Base64DecryptUtils.decrypt(new byte[]{}, 247));
                }
            }
            return record;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 190),
                        Base64DecryptUtils.decrypt(new byte[]{}, 156));
            }
        }
        return null;
    }

    /**
     * The raw Callable returns Object, so callers receive a StoredRecord or null and must cast it.
     */
    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
