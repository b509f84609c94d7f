/*
 * Reads one cached config row from a local SQLite table by key and turns it into a CacheRecord.
 * The database comes from the helper held by the given ConfigManager. Being a Callable, it can be
 * handed to an executor so the lookup runs off the caller's thread, with the result or null
 * returned through call.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class DbQueryTask implements Callable {
    public final String key;
    public final ConfigManager dbHelper;

    public DbQueryTask(ConfigManager dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }

    /**
     * Returns the first row matching the key, or null when there is no match or any step fails.
     */
    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        try {
            // A writable handle is opened even though only a query follows.
            SQLiteDatabase db = ConfigManager.getDbHelper(dbHelper).getWritableDatabase();
            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 93);
            cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    null,
                    selection,
                    new String[]{key},
                    null,
                    null,
                    null);
            // Column indexes are looked up once, before the loop, rather than on every row.
            final int iKey = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 76));
            final int iExtras = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            final int iSource = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 40));
            final int iTimeStamp = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 161));
            // The loop returns on its first row, so only the first matching row is ever read.
            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.key = cursor.getString(iKey);

                String extraString = cursor.getString(iExtras);
                // An empty or null extras column leaves extras null, and that null is passed on to
                // getSampleRate below.
                if (!TextUtils.isEmpty(extraString)) {
                    record.extras = new JSONObject(extraString);
                }
                record.signature = ConfigManager.getSampleRate(record.extras);
                record.source = cursor.getString(iSource);
                record.timestamp = cursor.getLong(iTimeStamp);
                return record;
            }
        } catch (Exception e) {
            // Errors are logged with only their message and swallowed, so the caller gets null,
            // not an exception.
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 159), e.getMessage());
        } finally {
            // This still runs after the early return inside the loop, so the cursor is closed on
            // every path.
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 176));
                }
        }
        // Reached when there are no rows or after a logged error.
        return null;
    }
}
