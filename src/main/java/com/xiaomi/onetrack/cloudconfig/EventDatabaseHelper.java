/*
 * SQLiteOpenHelper for a single-version local database; the framework calls onCreate once, when
 * the database file is first opened, and it runs one creation statement and then logs.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_TAG = null;
    public static final String TABLE_EVENT = null;
    public static final String TABLE_PERF = null;
    public static final String TABLE_CRASH = null;
    public static final String TABLE_PAGE = null;
    public static final String TABLE_SESSION = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    /**
     * Passed to the superclass; onUpgrade runs only after this number is raised above the version
     * stored in an existing database file.
     */
    private static final int DB_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        // The null factory makes SQLite use its default cursor.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 51), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 214));
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 161));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
