/*
 * Opens a local SQLite database through SQLiteOpenHelper at schema version 1 and creates its table
 * with a single SQL statement the first time the database file is made.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDbHelper extends SQLiteOpenHelper {
    public static final String COL_EVENT_DATA = null;
    public static final String COL_EVENT_ID = null;
    public static final String COL_PRIORITY = null;
    public static final String COL_RETRY = null;
    public static final String COL_STATUS = null;
    public static final String COL_TIME = null;
    public static final String COL_TYPE = null;
    public static final String COL_EXTRA = null;
    private static final String TAG = null;
    private static final int DATABASE_VERSION = 1;

    public EventDbHelper(Context context) {
        // The null argument selects the default cursor factory. The version is the literal 1
        // rather than DATABASE_VERSION, so changing that constant alone does not change the schema
        // version.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 142), null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, before the first
     * writable or readable database is returned; it then logs once.
     */
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 150));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 228));
    }

    /**
     * Left empty, so raising the version would call this and keep existing tables exactly as they
     * are.
     */
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }
}
