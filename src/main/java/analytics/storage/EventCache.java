/*
 * Stores analytics events in a SQLite table and posts them as JSON arrays over HTTP. init must run
 * first: until it creates the open helper, inserts are dropped, the count is 0 and reads give an
 * empty batch. sendEvent posts one event's extras at once. uploadCachedEvents reads up to 100
 * stored rows in id order, posts them and deletes those rows only after a 200 reply. Both uploads
 * run in turn on one background thread, and the database methods are synchronized on the instance.
 */
package analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.util.LogUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event pipeline's cache: events that are not sent at once wait in a SQLite table and are
 * posted as one JSON array to the upload address: the setting events.url (none built in; unset, nothing is sent).
 */
public class EventCache {
    private static final String TAG = "EventCache";
    public static EventCache instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Helper helper;

    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (helper == null) {
            // The application context keeps the helper from holding an activity.
            helper = new Helper(context.getApplicationContext());
        }
    }

    public synchronized void insertRecord(String event, String data) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", event);
        values.put("data", data);
        helper.getWritableDatabase().insert("events", null, values);
    }

    public synchronized long getCachedCount() {
        return helper == null ? 0 : DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
    }

    public void sendEvent(String event, Map<String, Object> extras) {
        final JSONArray batch = new JSONArray();
        batch.put(new JSONObject(extras));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(batch);
            }
        });
    }

    public void uploadCachedEvents() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Long> ids = new ArrayList<>();
                JSONArray batch = readCached(ids);
                // A failed or skipped post keeps the rows for the next call. With 150 rows stored,
                // one successful call sends and deletes the 100 lowest ids, and the next call
                // sends the other 50.
                if (batch.length() > 0 && post(batch)) {
                    deleteCached(ids);
                }
            }
        });
    }

    private synchronized JSONArray readCached(ArrayList<Long> ids) {
        JSONArray batch = new JSONArray();
        if (helper == null) {
            return batch;
        }
        Cursor cursor = helper.getReadableDatabase().query("events", new String[]{"id", "data"}, null, null, null, null, "id", "100");
        try {
            while (cursor.moveToNext()) {
                // The id is taken before its data is parsed, so a row with unparsable data ends
                // the read with its id listed but no object in the batch. A successful post of the
                // rows before it then deletes that row too, and later rows wait for the next
                // upload.
                ids.add(cursor.getLong(0));
                batch.put(new JSONObject(cursor.getString(1)));
            }
        } catch (Throwable e) {
            LogUtils.warn(TAG, "read " + e);
        } finally {
            cursor.close();
        }
        return batch;
    }

    private synchronized void deleteCached(ArrayList<Long> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            db.delete("events", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    // true when the server took the batch
    private boolean post(JSONArray batch) {
        // Read on every post. With the property unset, nothing is sent and the false result keeps
        // cached rows in place.
        String url = System.getProperty("events.url", "");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(batch.toString().getBytes("UTF-8"));
            out.close();
            // Only 200 counts as taken. Any other status, such as 204, leaves the cached rows to
            // be sent again.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Throwable e) {
            LogUtils.warn(TAG, "upload " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "event_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The autoincrement id keeps rising across deletes, so ordering by id gives insertion
            // order.
            db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
