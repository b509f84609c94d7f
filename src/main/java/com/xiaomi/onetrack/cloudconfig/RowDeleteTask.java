/*
 * Runnable that deletes the rows matching one key from a table in the database opened through the
 * owning ConfigManager's EventDatabaseHelper.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class RowDeleteTask implements Runnable {

    public final String key;
    public final ConfigManager owner;

    public RowDeleteTask(ConfigManager cm, String k) {
        owner = cm;
        key = k;
    }

    @Override
    public void run() {
        try {
            EventDatabaseHelper dh = ConfigManager.getDbHelper(owner);
            SQLiteDatabase db = dh.getWritableDatabase();
            String where = HexDecryptUtils.decrypt(new byte[]{}, 26);
            // The key is bound as a selection argument rather than joined into the where clause;
            // any failure is printed, and the task ends without rethrowing.
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 145), where, new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
