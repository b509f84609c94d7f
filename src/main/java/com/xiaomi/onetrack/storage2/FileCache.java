/*
 * Keeps a per-day file cache of category and payload records for later upload, storing each record
 * as one line of encrypted JSON passed through KeyProvider.encode. Records are appended by
 * submitRecord or by a RecordWriteTask queued from submitTask, read back by readRecords and
 * removed by clearCache, all synchronized on the class. Two volatile flags gate uploads. writable
 * turns true after a successful append or a non-empty read, and false when the cache directory is
 * missing or empty. uploading is set by uploadCached and cleared by CacheUploadTask when it
 * finishes.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FileCache {


    public static final long STATE_IDLE = 0;
    public static final long STATE_PENDING = 1;
    public static final long STATE_FAILED = 2;




    private static String fileNameFormat;
    private static SimpleDateFormat dateFormat;
    private static boolean enabled;
    private static volatile boolean writable;
    private static volatile boolean uploading;
    private static final String filePrefix;
    private static final String flagFileName;
    public static final String TAG;
    public static final String CACHE_DIR_NAME;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the calling thread. submitTask is the variant that queues the write on
     * TaskExecutor.
     */
    public static void submitRecord(String category, String payload) {
        appendRecord(category, payload);
    }

    private static synchronized void appendRecord(String category, String payload) {
        // The file name comes from today's date, so records land in a new file each day and only
        // today's file is read back.
        String todayStr = dateFormat.format(new Date());
        String filePath = String.format(fileNameFormat, todayStr);
        File cacheDir = new File(getCacheDir(), filePath);
        BufferedWriter writer = null;
        FileWriter write = null;
        try {
            if (!cacheDir.exists()) {
                // Creates the parent directories first when they are absent. A failure in
                // createNewFile or later is caught and logged, and the record is lost.
                if (cacheDir.getParentFile().exists()) {
                    cacheDir.createNewFile();
                } else {
                    (new File(cacheDir.getParentFile().getAbsolutePath())).mkdirs();
                    cacheDir.createNewFile();
                }
            }

            JSONObject jsonObj = new JSONObject();
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 191), category);
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 193), payload);
            byte[] encrypt = EventStorage.encrypt(jsonObj.toString());
            // Opens in append mode so earlier lines are kept. The finally block closes writer
            // before write, which flushes the buffered line.
            write = new FileWriter(cacheDir, true);
            writer = new BufferedWriter(write);
            writer.write(KeyProvider.encode(encrypt));
            writer.newLine();
            writable = true;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 120) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(write);
        }
    }

    /**
     * Not synchronized, so it relies on uploading being volatile for uploadCached to see the
     * worker thread's reset.
     */
    public static boolean setUploading(boolean val) {
        return uploading = val;
    }

    private static String getCacheDir() {
        Context context = ContextHolder.getContext();
        String absPath = context.getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 33);
        return absPath;
    }

    public static void setEnabled(boolean val) {
        enabled = val;
    }

    public static boolean isFlagAbsent() {
        File flag = new File(ContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 25));
        return !flag.exists();
    }

    /**
     * Both conditions must hold: no upload is already queued or running, and the cache is believed
     * to hold records.
     */
    public static boolean canUpload() {
        return !uploading && writable;
    }

    public static void submitTask(String category, String payload) {
        TaskExecutor.execute(new RecordWriteTask(category, payload));
    }

    /**
     * Synchronized, so the check and the setting of uploading are atomic against other callers. A
     * second call made before CacheUploadTask ends returns early. Nothing is queued when callback
     * is null or the flag file exists.
     */
    public static synchronized void uploadCached(UploadCallback callback) {
        if (!canUpload()) {
            return;
        }

        if (callback != null && isFlagAbsent()) {
            uploading = true;
            TaskExecutor.execute(new CacheUploadTask(callback));
        }
    }

    /**
     * Creates the marker file for the given outcome and deletes the other one. If createNewFile
     * throws an IOException, it is logged and the other marker is left as it was.
     */
    public static void setMarker(boolean success) {
        File successFlag = new File(ContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 204));
        File failureFlag = new File(ContextHolder.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 166));

        try {
            if (success) {
                successFlag.createNewFile();
                if (failureFlag.exists()) {
                    failureFlag.delete();
                }
            } else {
                failureFlag.createNewFile();
                if (successFlag.exists()) {
                    successFlag.delete();
                }
            }


        } catch (IOException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 116) + success + Base64DecryptUtils.decrypt(new byte[]{}, 32), e);
        }

    }

    public static synchronized void clearCache(boolean clearAll) {


        try {
            File cacheDirFile = new File(getCacheDir());
            if (!cacheDirFile.exists() || !cacheDirFile.isDirectory()) {
                writable = false;
                return;
            }

            String todayStr = dateFormat.format(new Date());
            String todayFilePath = String.format(fileNameFormat, todayStr);
            File[] array = cacheDirFile.listFiles();

            // Today's file is kept unless everything is to be cleared
            for (int i = 0; i < array.length; ++i) {
                // Deletes only regular files. With clearAll false, the file whose name matches
                // today's name, compared ignoring case, survives.
                if (array[i].isFile() && (clearAll || !array[i].getName().equalsIgnoreCase(todayFilePath))) {
                    array[i].delete();
                }
            }

            // If nothing is left, for example after clearAll, writable drops to false. canUpload
            // then stays false until the next append or non-empty read.
            if (cacheDirFile.listFiles().length == 0) {
                writable = false;
            }

        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 184) + e.toString());
            e.printStackTrace();
        }
    }

    public static synchronized List<JSONObject> readRecords() {
        String todayStr = dateFormat.format(new Date());
        String filePath = String.format(fileNameFormat, todayStr);
        File cacheFile = new File(getCacheDir(), filePath);
        // Returns null rather than an empty list when today's file does not exist. CacheUploadTask
        // handles both the same way.
        if (!cacheFile.exists()) {
            return null;
        }

        List<JSONObject> result = new ArrayList<>();
        BufferedReader reader = null;
        Reader read = null;
        try {
            read = new FileReader(cacheFile);
            reader = new BufferedReader(read);

            String line;
            // A line that fails to decode, decrypt or parse ends the loop, but the records read
            // before it are still returned.
            while((line = reader.readLine()) != null) {
                byte[] encrypt = KeyProvider.decode(line);
                String raw = EventStorage.decrypt(encrypt);
                JSONObject jsonObj = new JSONObject(raw);
                result.add(jsonObj);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 156) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(read);
        }

        // Keep only the newest 100 records
        if (result.size() > 100) {
            // Keeps the tail. With 130 records, indices 30 to 129 remain, as a view of the list.
            result = result.subList(result.size() - 100, result.size());
        }

        if (result.size() > 0) {
            writable = true;
        }


        return result;
    }

    static {
        fileNameFormat = Base64DecryptUtils.decrypt(new byte[]{}, 243);
        dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 17));
        enabled = false;
        // Starts writable and not uploading, so the first uploadCached call can queue an upload
        // before any record has been appended in this process.
        writable = true;
        uploading = false;
        filePrefix = Base64DecryptUtils.decrypt(new byte[]{}, 156);
        flagFileName = Base64DecryptUtils.decrypt(new byte[]{}, 14);
        TAG = HexDecryptUtils.decrypt(new byte[]{}, 120);
        CACHE_DIR_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 21);
    }
}
