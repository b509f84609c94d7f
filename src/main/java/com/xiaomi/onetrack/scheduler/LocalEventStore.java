/*
 * Keeps an append-only file per day in a directory under the app's files dir. Each line holds one
 * JSON record with a data-source key and a payload, encrypted by EventDatabase and encoded by
 * CodecUtils. The flags hasPending and uploading gate reading: loadPendingRecords starts a
 * PendingRecordsTask only when nothing is uploading, something may be pending, and no blocking
 * marker file exists. That task reads today's records back, hands them to the callback, deletes
 * the files and resets uploading.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalEventStore {
    public static final long STATE_IDLE = 0L;
    public static final long STATE_ACTIVE = 1L;
    public static final long STATE_DONE = 2L;
    private static final String reservedValue = Base64DecryptUtils.decrypt(new byte[]{}, 35);
    private static final String reservedValueAlt = Base64DecryptUtils.decrypt(new byte[]{}, 13);
    public static final String publicValue = HexDecryptUtils.decrypt(new byte[]{}, 138);
    public static final String publicValueAlt = Base64DecryptUtils.decrypt(new byte[]{}, 189);
    private static boolean enabled = false;
    /**
     * The current date formatted by dateFormat is put into this pattern, giving one file name per
     * calendar day.
     */
    private static String fileNameFormat = Base64DecryptUtils.decrypt(new byte[]{}, 18);
    /**
     * The formatter is shared, and every use of it is inside a static synchronized method, so only
     * one thread uses it at a time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 18));
    /**
     * It starts as true, so the first load in a process tries to read files written by earlier
     * runs.
     */
    private static volatile boolean hasPending = true;
    /**
     * It is set by loadPendingRecords and cleared by PendingRecordsTask through
     * setUploading(false).
     */
    private static volatile boolean uploading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * It writes on the caller's thread, unlike recordEvent, which queues the write on
     * TaskExecutor.
     */
    public static void saveRecord(String dataSource, String payload) {
        appendRecord(dataSource, payload);
    }

    private static synchronized void appendRecord(String dataSource, String payload) {
        String today = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, today);
        File logFile = new File(getStoreDir(), fileName);
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            // A missing parent directory is created first, because createNewFile fails without
            // one.
            if (!logFile.exists()) {
                if (logFile.getParentFile().exists()) {
                    logFile.createNewFile();
                } else {
                    (new File(logFile.getParentFile().getAbsolutePath())).mkdirs();
                    logFile.createNewFile();
                }
            }
            JSONObject obj = new JSONObject();
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 148), dataSource);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), payload);
            // Encrypting and then encoding turns each record into one text line, which lets
            // readRecords split records with readLine.
            byte[] wrapped = EventDatabase.encrypt(obj.toString());
            fw = new FileWriter(logFile, true);
            bw = new BufferedWriter(fw);
            bw.write(CodecUtils.encode(wrapped));
            bw.newLine();
            // It is set only after a successful write. A failed write logs the error and drops the
            // record.
            hasPending = true;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 23) + e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bw);
            IOUtils.closeQuietly(fw);
        }

    }

    public static boolean setUploading(boolean b) {
        uploading = b;
        // It returns its argument unchanged.
        return b;
    }

    private static String getStoreDir() {
        return AppInfo.getContext().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 147);
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Uploading is blocked only while the marker file exists. Deleting the file allows it again.
     */
    public static boolean isUploadPermitted() {
        File sInterrupter = new File(AppInfo.getContext().getFilesDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 122));
        return !sInterrupter.exists();
    }

    public static boolean canUpload() {
        return !uploading && hasPending;
    }

    public static void recordEvent(String dataSourceKey, String payload) {
        TaskExecutor.execute(new RecordTask(dataSourceKey, payload));
    }

    /**
     * Being synchronized makes the check of uploading and its setting to true one step, so two
     * callers cannot both start a task. Each gate returns silently.
     */
    public static synchronized void loadPendingRecords(UploadCallback uploadCallback) {
        if (!canUpload())
            return;
        if (uploadCallback == null || !isUploadPermitted()) {
            return;
        }

        uploading = true;
        TaskExecutor.execute(new PendingRecordsTask(uploadCallback));
    }

    /**
     * Creates one marker file and deletes the other. createNewFile does not throw when the file
     * already exists; it only returns false.
     */
    public static void setUploadFlagFile(boolean enable) {
        File enableFlag = new File(AppInfo.getContext().getFilesDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 246));
        File disableFlag = new File(AppInfo.getContext().getFilesDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 244));
        try {
            if (enable) {
                enableFlag.createNewFile();
                if (disableFlag.exists()) {
                    disableFlag.delete();
                }
            } else {
                disableFlag.createNewFile();
                if (enableFlag.exists()) {
                    enableFlag.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{} ,208) + enable + HexDecryptUtils.decrypt(new byte[]{},116), e);
        }
    }

    public static synchronized void clearRecords(boolean forceAll) {
        try {
            File logDir = new File(getStoreDir());
            // no store directory: nothing is pending
            if (!logDir.exists() || !logDir.isDirectory()) {
                hasPending = false;
                return;
            }
            // today's file is kept unless forceAll is set
            String today = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, today);

            File[] files = logDir.listFiles();
            // Only regular files are deleted. A subdirectory still counts in the empty check
            // below, so hasPending stays true while one exists.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (forceAll || !files[i].getName().equalsIgnoreCase(fileName)) {
                        files[i].delete();
                    }
                }
            }

            // nothing left on disk: no pending records
            if (logDir.listFiles().length == 0) {
                hasPending = false;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 130) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Only today's file is read. The method returns null when that file is missing and an empty
     * list when it has no readable lines.
     */
    public static synchronized List<JSONObject> readRecords() {
        String today = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, today);

        File logFile = new File(getStoreDir(), fileName);
        if (!logFile.exists())
            return null;

        List<JSONObject> list = new ArrayList<>();
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(logFile);
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // An exception on any line stops the loop. The records parsed before it are still
                // returned.
                String decoded = EventDatabase.decrypt(CodecUtils.decode(line));
                JSONObject obj = new JSONObject(decoded);
                list.add(obj);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 15) + e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(br);
            IOUtils.closeQuietly(fr);
        }

        // Only the newest 100 are kept. For example, 130 lines leave entries 30 through 129.
        if (list.size() > 100) {
            list = list.subList(list.size() - 100, list.size());
        }

        // An empty result does not clear hasPending here; only clearRecords clears it.
        if (list.size() > 0) {
            hasPending = true;
        }

        return list;
    }
}
