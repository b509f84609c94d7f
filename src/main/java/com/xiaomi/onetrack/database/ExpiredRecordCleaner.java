/*
 * Deletes stored event records older than a computed cutoff, as a Runnable for a background
 * thread. It locks on the database helper from EventDatabaseManager, so the query and delete
 * cannot interleave with other code that synchronizes on the same helper. It counts matching rows
 * first and deletes only when some match, then logs the remaining event count if debug logging is
 * on. Any exception is logged and swallowed, so the task never throws.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabaseManager dbHelper;

    public ExpiredRecordCleaner(EventDatabaseManager eventDatabaseManager) {
        this.dbHelper = eventDatabaseManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (EventDatabaseManager.getDatabaseHelper(this.dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabaseManager.getDatabaseHelper(this.dbHelper).getWritableDatabase();
                // midnight of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Field 6 is DAY_OF_YEAR; Calendar's lenient mode rolls a negative day back into
                // the previous year, so day 3 minus 7 gives day -4, normalized to late December.
                calendar.set(6, calendar.get(6) - 7);
                // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; milliseconds are not
                // cleared, so the cutoff keeps the current millisecond-of-second.
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 212);
                // The same clause and bound argument serve both the query and the delete, so both
                // see the same set of rows.
                String[] whereArgs = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 6), new String[]{}, whereClause, whereArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 199));
                // A zero count skips the delete and its log line.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 166), whereClause, whereArgs);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 74) + delete);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 238) + this.dbHelper.getEventCount());
                }
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 207) + e);
            } finally {
                // A cursor is null here only if the query itself threw; otherwise it is closed
                // even when later steps fail.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
