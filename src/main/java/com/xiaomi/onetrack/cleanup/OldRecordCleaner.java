/*
 * Deletes stored events older than a cutoff at midnight seven days ago. It first runs a query to
 * count matching rows and deletes with the same selection and arguments only if some match. It
 * logs the deleted count, and logs the store's remaining event count when debug logging is on. All
 * database work holds the lock on the store's helper, so it cannot interleave with other code that
 * synchronizes on the same helper.
 */
package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

/**
 * 任务类，用于清理7天前的埋点
 */
public class OldRecordCleaner implements Runnable {

    public final EventStore owner;

    public OldRecordCleaner(EventStore store) {
        owner = store;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        // The helper object serves as the lock, and the same object supplies the writable
        // database.
        synchronized (EventStore.getHelper(owner)) {
            try {
                SQLiteDatabase db = EventStore.getHelper(owner).getWritableDatabase();
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so this crosses month and year bounds: 3 January
                // rolls back to 27 December. For example, 10 March 14:30 becomes 3 March 00:00:00.
                instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) - 7);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                // Milliseconds are not reset, so the cutoff keeps the current millisecond value.
                long timeInMillis = instance.getTimeInMillis();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 51);
                String[] selectionArgs = new String[]{Long.toString(timeInMillis)};
                // The query uses an empty projection, since only its row count is read.
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 233), new String[0],
                        selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 214));
                // The delete is skipped when nothing matches, so the count log appears only after
                // an actual delete.
                if (0 != cursor.getCount()) {
                    int count = db
                            .delete(HexDecryptUtils.decrypt(new byte[]{}, 44), selection, selectionArgs);
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 128),
                            HexDecryptUtils.decrypt(new byte[]{}, 74) + count);
                }
                if (Logger2.debugEnabled) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 59),
                            HexDecryptUtils.decrypt(new byte[]{}, 52) + owner.getEventCount());
                }
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 200),
                        HexDecryptUtils.decrypt(new byte[]{}, 74) + e);
            } finally {
                // The cursor is closed on both the success and the exception paths.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
