/*
 * Deletes stored events older than a cut-off seven days back, then sets TrackConfig from the
 * remaining event count. All of run holds the storage helper's lock, so it cannot interleave with
 * other code synchronized on that helper.
 */
package com.xiaomi.onetrack.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.storage.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable{

    public final EventStorage database;

    public ExpiredRecordCleaner(EventStorage database) {
        this.database = database;
    }

    @Override
    public void run() {
        synchronized (EventStorage.getHelper(database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStorage.getHelper(database).getWritableDatabase();

                // Cut-off: start of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting past the start of the year rolls
                // back into the previous year. For example, day 3 minus 7 becomes day 361 of a
                // 365-day prior year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timestamp = calendar.getTimeInMillis();

                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 74);
                String[] selectionArgs = new String[]{Long.toString(timestamp)};

                // The query only tests whether any row matches. The delete uses the same selection
                // and arguments, so it runs only when the query found rows.
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 244), new String[]{}, selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 202));
                if (cursor.getCount() != 0) {
                    int delCount = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 209), selection, selectionArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 49) + delCount);
                }

                long eventCount = EventStorage.getInstance().getCount();
                // Enabled only when storage is empty after the purge. For example, 0 remaining
                // events gives true and 5 gives false.
                TrackConfig.setEnabled(eventCount == 0L);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 250) + eventCount);
            } catch (Exception e) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 37) + e);
            } finally {
                // The cursor is closed even when the query, delete or count throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }
}
