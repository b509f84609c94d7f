/*
 * Deletes stored records older than local midnight seven days ago, then enables UploadSwitch only
 * when no records remain. The work holds the store's database helper as a lock, so it cannot run
 * at the same time as other code that locks the same helper. The cursor is closed in the finally
 * block however the run ends.
 */
package com.xiaomi.onetrack.scheduler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.UploadSwitch;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase store;

    public ExpiredRecordCleaner(EventDatabase store) {
        this.store = store;
    }

    @Override
    public void run() {
        // The lock object comes from the static accessor, so every task built on the same store
        // locks the same helper instance.
        synchronized (EventDatabase.getDbHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase wdb = EventDatabase.getDbHelper(this.store).getWritableDatabase();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // A lenient Calendar normalises a day-of-year below 1 into the previous year. For
                // example, January 3 gives day 3 - 7 = -4, which becomes December 27 of the year
                // before.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                // With hour, minute and second zeroed, the cutoff is the start of that day in
                // local time. Milliseconds are not reset, so they keep the current millisecond
                // value.
                long firstday = cal.getTimeInMillis();
                String sort = Base64DecryptUtils.decrypt(new byte[]{}, 239);
                String[] params = new String[]{Long.toString(firstday)};
                cursor = wdb.query(
                        HexDecryptUtils.decrypt(new byte[]{}, 14), new String[]{}, sort,
                        params, null, null, HexDecryptUtils.decrypt(new byte[]{}, 8)
                );
                // The query only checks whether any row matches. The delete reuses the same
                // selection and parameters, so both act on the same cutoff.
                if (cursor.getCount() != 0) {
                    int count = wdb.delete(Base64DecryptUtils.decrypt(new byte[]{}, 212), sort,
                            params);
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{(byte) 89, (byte) 66,
                                    (byte) 90, (byte) 122, (byte) 72, (byte) 87, (byte) 107,
                                    (byte) 107, (byte) 82, (byte) 83,
                                    (byte) 116, (byte) 75, (byte) 76, (byte) 85,
                                    (byte) 103, (byte) 54, (byte) 10}, 37),
                            Base64DecryptUtils.decrypt(new byte[]{}, 152) + count);
                }
                // The count comes from the singleton EventDatabase, not from this.store.
                long records = EventDatabase.getInstance().getCount();
                // Upload is switched on only when the count is exactly zero, and off otherwise.
                UploadSwitch.setEnabled(records == 0L);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 130) + records);
            } catch (Exception e) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 204) + e);
            } finally {
                // The cursor stays null if getting the database or running the query threw.
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
    }
}
