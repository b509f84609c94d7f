/*
 * Keeps an in-memory cache of ConfigInfo records per key, backed by an SQLite table reached
 * through EventDatabaseHelper. Writes run in one transaction and flag each written key in the
 * stale map. Reads reload a key from the database on a background task whenever it is missing from
 * the cache or flagged stale, and that reload clears the flag. The typed getters find an object
 * inside a JSON array held in a config's extras and read one field from it, falling back to a
 * caller default. The sample-rate helpers keep rates within 0 to 100.
 */
package com.xiaomi.onetrack.cloudconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.scheduler.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance, reached through getInstance, is shared by every caller, so the two maps act
 * as one process-wide cache.
 */
public class ConfigManager {
    private static final String TAG = null;
    /**
     * Cache of loaded configs by key; entries are added only by fetchConfig and are never removed
     * here, not even by deleteConfig.
     */
    private ConcurrentHashMap<String, ConfigInfo> configs = new ConcurrentHashMap<>();
    /**
     * Per-key reload flag: true after persistConfigs writes the key, false after fetchConfig loads
     * it; a key with no entry counts as not stale.
     */
    private ConcurrentHashMap<String, Boolean> stale = new ConcurrentHashMap<>();
    private EventDatabaseHelper dbHelper;
    /**
     * Upper bound of a sample rate in percent, and the default whenever no usable rate is found.
     */
    private static final int MAX_PERCENT = 100;

    /**
     * Takes its Context from AppInfo.getContext() at the moment the singleton is first built.
     */
    private ConfigManager() {
        Context context = AppInfo.getContext();
        dbHelper = new EventDatabaseHelper(context);
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, and the JVM's class-initialisation lock
         * ensures that happens once even under concurrent first calls.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // Accessors used by the task classes of this package.
    public static int readSampleRate(JSONObject object) {
        return MyRate(object);
    }

    public static EventDatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Takes a raw ArrayList and passes it on to persistConfigs unchecked, so its elements must be
     * ConfigInfo or the loop there fails on the cast.
     */
    public static void writeConfigs(ConfigManager manager, ArrayList list) {
        manager.persistConfigs(list);
    }

    /**
     * Returns at once; the rows and stale flags change only when BatchWriteTask runs on the
     * background handler.
     */
    public void persistConfigsAsync(ArrayList<ConfigInfo> list) {
        BackgroundHandler.post(new BatchWriteTask(this, list));
    }

    // Inserts or updates each config row and marks the key for reloading.
    private void persistConfigs(ArrayList<ConfigInfo> configs) {
        // A null db means getWritableDatabase failed, so later code skips endTransaction.
        SQLiteDatabase db = null;
        // Set only by the Exception handler, and used just to choose which error message is logged
        // if endTransaction fails.
        boolean failed = false;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // Where clause that matches one row by key, used both to count existing rows and
                // to update them.
                String query = HexDecryptUtils.decrypt(new byte[]{}, 150);
                for (ConfigInfo config : configs) {
                    ContentValues values = new ContentValues();
                    String key = Base64DecryptUtils.decrypt(new byte[]{}, 112);
                    values.put(key, config.key);
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 185);
                    values.put(key, config.createdTime);
                    // Null extras or source are left out of the values, so an update keeps
                    // whatever those columns already held for that key.
                    if (config.extras != null) {
                        key = HexDecryptUtils.decrypt(new byte[]{99, 15, 96, 21, 113, 46, 74, 43, 95, 62}, 0);
                        String extras = config.extras.toString();
                        values.put(key, extras);
                    }
                    if (config.source != null) {
                        key = HexDecryptUtils.decrypt(new byte[]{}, 165);
                        values.put(key, config.source);
                    }
                    String selection = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                    String[] selectionArgs = new String[]{config.key};
                    // Counts rows in the table named by the second argument that match the key; a
                    // positive count updates the row in place, zero inserts a new one, so each key
                    // has at most one row from this method.
                    long count = DatabaseUtils.queryNumEntries(db, selection, query, selectionArgs);
                    if (count > 0) {
                        String table = HexDecryptUtils.decrypt(new byte[]{}, 230);
                        int updateCount = db.update(table, values, query, new String[]{config.key});
                        StringBuilder sb = new StringBuilder();
                        String string = HexDecryptUtils.decrypt(new byte[]{115, 28, 114, 20, 125, 26, 94, 60, 113,
                                16, 126, 31, 120, 29, 111}, 48);
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 37));
                        sb.append(updateCount);
                        Logger2.debug(string, sb.toString());
                    } else {
                        String tableName = HexDecryptUtils.decrypt(new byte[]{}, 95);
                        long rowId = db.insert(tableName, null, values);
                        String tag = HexDecryptUtils.decrypt(new byte[]{}, 97);
                        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 185) + rowId;
                        Logger2.debug(tag, logMessage);
                    }
                    // Done per key inside the loop, so if a later config throws, the keys already
                    // handled stay flagged even though the rollback undoes their rows; the next
                    // read just reloads them from the database.
                    this.stale.put(config.key, true);
                }
                // Reached only if every config succeeded; without it, endTransaction rolls back
                // the whole batch, so a batch is written all or nothing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An Exception is logged and swallowed, and the method falls through to
                // endTransaction below, which rolls the batch back.
                failed = true;
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 6),
                        HexDecryptUtils.decrypt(new byte[]{}, 67), e);
            }
        } catch (Throwable t) {
            // Errors that are not Exceptions land here; the transaction is ended (rolled back)
            // before the Throwable is rethrown, so it isn't left open on the connection.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 128),
                            Base64DecryptUtils.decrypt(new byte[]{}, 142) + e);
                }
            }
            throw t;
        }
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                if (failed) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 65),
                            HexDecryptUtils.decrypt(new byte[]{}, 24) + e);
                } else {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 67),
                            HexDecryptUtils.decrypt(new byte[]{}, 4) + e);
                }
            }
        }
    }

    /**
     * Blocks the calling thread until RowDeleteTask has run on the background handler; the
     * FutureTask result is always null, and any failure is only printed.
     */
    public void deleteConfig(String key) {
        RowDeleteTask task = new RowDeleteTask(this, key);
        FutureTask<Boolean> futureTask = new FutureTask<>(task, null);
        BackgroundHandler.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks up to 5 seconds waiting for DbQueryTask; a timeout or task failure is logged and
     * leaves cache and flag unchanged.
     */
    public void fetchConfig(String key) {
        DbQueryTask task = new DbQueryTask(this, key);
        FutureTask<ConfigInfo> futureTask = new FutureTask<>(task);
        BackgroundHandler.post(futureTask);
        try {
            ConfigInfo config = futureTask.get(5, TimeUnit.SECONDS);
            // A null result (no row found) caches nothing and leaves the stale flag as it was, so
            // the next read queries the database again.
            if (config != null) {
                this.configs.put(key, config);
                // Clears the flag so later reads use the cache until persistConfigs writes this
                // key again.
                this.stale.put(key, false);
                if (Logger2.enabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                            Base64DecryptUtils.decrypt(new byte[]{}, 187) + key +
                                    Base64DecryptUtils.decrypt(new byte[]{}, 231) + config.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                    HexDecryptUtils.decrypt(new byte[]{}, 63) + e);
        }
    }

    /**
     * Returns null for a null or empty key; otherwise reloads first if the key is missing or
     * stale, then returns whatever the cache holds, which is null when the reload found nothing or
     * failed.
     */
    public ConfigInfo getConfig(String key) {
        String string = Base64DecryptUtils.decrypt(new byte[]{}, 242);
        String string2 = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        Logger2.debug(string, string2 + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                    HexDecryptUtils.decrypt(new byte[]{}, 185) + stale +
                            Base64DecryptUtils.decrypt(new byte[]{}, 151) + configs.get(key));
            try {
                // Example: after persistConfigs writes key k, stale[k] is true, so the next call
                // reloads k even though configs already holds an older copy.
                if (configs.get(key) == null ||
                        stale.containsKey(key) && stale.get(key)) {
                    fetchConfig(key);
                }
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 169),
                        Base64DecryptUtils.decrypt(new byte[]{}, 33) +
                                e.getMessage());
            }
            return configs.get(key);
        }
    }

    /**
     * Returns the config's source, or an empty string when there is no config; a config whose
     * source is null yields null.
     */
    public String getConfigVersion(String key) {
        ConfigInfo config = getConfig(key);
        return config != null ? config.source : "";
    }

    /**
     * True only when the config's extras hold the field as a boolean true; a missing config,
     * missing extras, missing field or any thrown exception gives false.
     */
    public boolean isConfigEnabled(String key, String field) {

        try {
            ConfigInfo config = getConfig(key);
            if (config != null) {
                if (config.extras != null) {
                    if (config.extras.has(field)) {
                        return config.extras.optBoolean(field);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 233),
                    HexDecryptUtils.decrypt(new byte[]{}, 109) + e);
        }
        return false;
    }

    /**
     * Reads one fixed field from extras via optString, which gives an empty string when that field
     * is absent.
     */
    public String getConfigString(String key) {
        ConfigInfo config = getConfig(key);
        return config != null && config.extras != null ? config.extras.optString(HexDecryptUtils.decrypt(new byte[]{}, 96)) : "";
    }

    /**
     * Reads one fixed field from extras; 0 is returned for a missing config or extras, and optInt
     * also gives 0 when the field is absent or not a number.
     */
    public int getConfigInt(String key) {
        ConfigInfo config = getConfig(key);
        int value = 0;
        if (config != null) {
            if (config.extras != null) {
                value = config.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 130));
            }
        }
        return value;
    }

    /**
     * Returns the default in two ways: when no matching item is found, or when getBoolean throws
     * because the field is missing or not convertible to a boolean. The four getters below follow
     * the same pattern with their own types.
     */
    public boolean getBooleanConfig(String key, String subkey, String subsubkey, boolean defaultValue) {
        try {
            JSONObject extras = findConfigItem(key, subkey);
            if (extras == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 184),
                        HexDecryptUtils.decrypt(new byte[]{}, 14));
                return defaultValue;
            }
            boolean result = extras.getBoolean(subsubkey);
            return result;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 162),
                    HexDecryptUtils.decrypt(new byte[]{}, 192) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Like getBooleanConfig, but getString also converts a non-string value such as a number to
     * its text form instead of failing.
     */
    public String getStringConfig(String key, String subkey, String subsubkey, String defaultValue) {
        try {
            JSONObject extras = findConfigItem(key, subkey);
            if (extras == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 59),
                        HexDecryptUtils.decrypt(new byte[]{}, 252));
                return defaultValue;
            }
            String result = extras.getString(subsubkey);
            return result;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 85),
                    Base64DecryptUtils.decrypt(new byte[]{}, 231) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Like getBooleanConfig; getInt accepts numbers and numeric strings and truncates fractions,
     * and throws for anything else, which gives the default.
     */
    public int getIntConfig(String key, String subkey, String subsubkey, int defaultValue) {
        try {
            JSONObject extras = findConfigItem(key, subkey);
            if (extras == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 201),
                        HexDecryptUtils.decrypt(new byte[]{}, 87));
                return defaultValue;
            }
            int result = extras.getInt(subsubkey);
            return result;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                    Base64DecryptUtils.decrypt(new byte[]{}, 251) + e.toString());
        }
        return defaultValue;
    }

    public long getLongConfig(String key, String subkey, String subsubkey, long defaultValue) {
        try {
            JSONObject extras = findConfigItem(key, subkey);
            if (extras == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 171),
                        Base64DecryptUtils.decrypt(new byte[]{}, 160));
                return defaultValue;
            }
            long result = extras.getLong(subsubkey);
            return result;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 19),
                    Base64DecryptUtils.decrypt(new byte[]{}, 246) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Like getBooleanConfig; getDouble accepts numbers and numeric strings, and anything else
     * gives the default.
     */
    public double getDoubleConfig(String key, String subkey, String subsubkey, double defaultValue) {
        try {
            JSONObject extras = findConfigItem(key, subkey);
            if (extras == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 232),
                        HexDecryptUtils.decrypt(new byte[]{}, 164));
                return defaultValue;
            }
            double result = extras.getDouble(subsubkey);
            return result;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    HexDecryptUtils.decrypt(new byte[]{}, 242) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Returns null for an empty key or id. Otherwise it reloads the key if missing or stale, then
     * scans one array in the config's extras and returns the first element whose id field equals
     * id, so with duplicate ids only the earliest one is ever seen.
     */
    private JSONObject findConfigItem(String key, String id) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(id)) {
            try {
                if (this.configs.get(key) == null ||
                        this.stale.containsKey(key) && this.stale.get(key)) {
                    fetchConfig(key);
                }
                ConfigInfo target = configs.get(key);
                if (target != null && target.extras != null) {
                    // optJSONArray gives null when the field is absent or not an array, which ends
                    // the search with null.
                    JSONArray sources = target.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 232));
                    if (sources != null) {
                        for (int i = 0; i < sources.length(); i++) {
                            // getJSONObject throws if an element is not an object; the catch below
                            // logs it and the method returns null, so the scan stops there.
                            JSONObject value = sources.getJSONObject(i);
                            if (TextUtils.equals(id, value.optString(HexDecryptUtils.decrypt(new byte[]{}, 187)))) {
                                if (Logger2.enabled) {
                                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                                            HexDecryptUtils.decrypt(new byte[]{}, 197) + (value != null ? value.toString() : ""));
                                }
                                return value;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 59),
                        HexDecryptUtils.decrypt(new byte[]{}, 156) + e.toString());
            }
            // Also reached when the config, its extras or a matching element is missing.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Reads a percentage from the object, defaulting to 100 when the field is absent. Any value
     * outside 0..100 becomes 100: 40 stays 40, while -5 and 150 both become 100. A null object
     * throws inside the try, is caught, and also yields 100.
     */
    private static int MyRate(JSONObject samplerate) {
        int myRate = MAX_PERCENT;
        try {
            myRate = samplerate.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 253), MAX_PERCENT);
            if (myRate < 0 || myRate > MAX_PERCENT) {
                myRate = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    Base64DecryptUtils.decrypt(new byte[]{}, 123) + e.getMessage());
        }
        return myRate;
    }

    /**
     * Returns 100 for an empty key or when no config can be loaded. Otherwise it returns the rate
     * stored in the item matching scene, or the config's signature when that rate is missing.
     */
    public long getSampleRateFor(String key, String scene) {
        int sampleRate = MAX_PERCENT;
        if (TextUtils.isEmpty(key)) {
            return sampleRate;
        }
        try {
            // Loads only when absent, not when stale; the getIntConfig call below still reloads a
            // stale key through findConfigItem.
            if (configs.get(key) == null) {
                fetchConfig(key);
            }
            if (configs.get(key) != null) {
                sampleRate = getIntConfig(key, scene, HexDecryptUtils.decrypt(new byte[]{}, 184), -1);
                // -1 is getIntConfig's default, so it stands both for a missing scene or field and
                // for a stored value of -1; either way the config's signature is returned instead,
                // without the 0..100 check used in MyRate.
                if (sampleRate == -1) {
                    ConfigInfo exps = configs.get(key);
                    if (exps != null) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 137),
                                Base64DecryptUtils.decrypt(new byte[]{}, 140) + exps.signature);
                        return exps.signature;
                    }
                }
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 85),
                        Base64DecryptUtils.decrypt(new byte[]{}, 160) + sampleRate);
                return sampleRate;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 124) + e.toString());
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 246),
                HexDecryptUtils.decrypt(new byte[]{}, 29));
        // Reached when the key still has no config after fetching, or when an exception was caught
        // above.
        return MAX_PERCENT;
    }
}
