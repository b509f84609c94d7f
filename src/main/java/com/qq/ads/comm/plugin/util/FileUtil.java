/*
 * Resolves the SDK's working directories and files, and adds small helpers for reading, writing,
 * copying, sizing and deleting files. Directories sit under three roots: the internal app cache
 * dir, getBaseDir (the external cache dir, falling back to internal), and getPrivateRootDir from
 * Context.getDir. Subdirectory names come from decrypted strings. Most directory getters call
 * mkdirs when the directory is missing, but getRootSubDir, getFileInBaseDir, getFileInRoot,
 * getFileInCache and getTempDir only build a path. Cached entries are named by
 * HashUtil.getStringHash of a logical name, and the lookups that find an entry reset its
 * modification time.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 61);

    /**
     * Created under getBaseDir on first use. A mkdirs failure is not reported, so the returned
     * File may not exist.
     */
    public static File getAppSubDir() {
        File file = getBaseDir();
        if (file == null) {
            return null;
        }
        File file2 = new File(file, Base64DecryptUtils.decrypt(new byte[]{}, 153));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return file2;
    }

    public static File getAppDataDir() {
        // Built under the internal cache dir, so it stays internal whatever
        // getExternalOrInternalCacheDir picks.
        File dir = new File(com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 25));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFileDir() {
        File file = getBaseDir();
        if (file == null) {
            return null;
        }
        File file2 = new File(file, Base64DecryptUtils.decrypt(new byte[]{}, 219));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return file2;
    }

    /**
     * Maps a logical name to a flat file in getDownloadDir named by its hash. Returns null when
     * the hash comes back empty.
     */
    public static File getFileFromDir(String fileName) {
        File downloadDir = getDownloadDir();
        if (downloadDir == null) {
            return null;
        }
        String fileEnCode = encodeName(fileName);
        if (TextUtils.isEmpty(fileEnCode)) {
            return null;
        }
        return new File(downloadDir, fileEnCode);
    }

    public static File getFileInBaseDir(String name) {
        // Joined by string concatenation, so name may contain separators to reach a nested path.
        // Nothing is created on disk.
        return new File(getRootSubDir() + File.separator + name);
    }

    public static File getFileInCache(String name) {
        // Yields <private root>/<name>/<decrypted child>, built on the path getFileInRoot gives
        // for name. Nothing is created.
        return new File(getFileInRoot(name).getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 85));
    }

    public static File getFileInRoot(String name) {
        return new File(getPrivateRootDir().getAbsolutePath() + File.separator + name);
    }

    public static File getOtherCacheDir() {
        File dir = new File(com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 237));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPrivateDir() {
        // Context.getDir with mode 0 (MODE_PRIVATE) already creates the directory. The extra
        // mkdirs then just returns false and changes nothing.
        File file = new File(com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 12), 0).getAbsolutePath());
        file.mkdirs();
        return file;
    }

    public static File getPrivateRootDir() {
        // Context.getDir creates the directory if needed, so paths built on it have an existing
        // parent.
        return com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 171), 0);
    }

    public static File getRootSubDir() {
        return new File(getPrivateRootDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 191));
    }

    public static File getTempDir() {
        // Unlike getTmpDir, this only builds the path and does not create the directory.
        return new File(com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 28));
    }

    public static File getTmpDir() {
        File file = new File(com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 200));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getBaseDir() {
        // Parent of getAppSubDir, getFileDir, getDataSubDir and getPluginDir, so all of those
        // follow the external-or-internal choice.
        File file = new File(getExternalOrInternalCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 36));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getExternalOrInternalCacheDir() {
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // dir is used then. Both are queried on every call.
        File cacheFile = com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File cacheFile2 = com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext().getApplicationContext().getCacheDir();
        if (cacheFile == null) {
            return cacheFile2;
        }
        return cacheFile;
    }

    public static File getDataSubDir() {
        File file = getBaseDir();
        if (file == null) {
            return null;
        }
        File file2 = new File(file, HexDecryptUtils.decrypt(new byte[]{}, 86));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return file2;
    }

    public static File getDownloadDir() {
        // Sits under the private root, so files from getFileFromDir stay in internal storage.
        File dir = new File(getPrivateRootDir(), Base64DecryptUtils.decrypt(new byte[]{}, 240));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getWebCacheDir(Context context) {
        // Uses the given context's application context instead of SdkContext.
        File dir = new File(context.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 187));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAppCacheDir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 103));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * encodeName and encodeName2 both delegate to HashUtil.getStringHash, so they return the same
     * value for the same input.
     */
    public static String encodeName(String originName) {
        return HashUtil.getStringHash(originName);
    }

    public static String encodeName2(String originName) {
        return HashUtil.getStringHash(originName);
    }

    /**
     * Reads in a single read sized by available() and decodes with the SDK's default charset.
     * Returns null for a null or missing file, or when an IOException occurs.
     */
    public static String readFileToString(File file) {
        FileInputStream input = null;
        String str = null;
        if (file != null && file.exists()) {
            try {
                input = new FileInputStream(file);
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                str = new String(buffer, com.qq.e.comm.plugin.encoding.Charsets.DEFAULT);
            } catch (IOException e) {
                // a failed read yields whatever was decoded so far (null)
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return str;
    }

    /**
     * Returns null for an empty name, a missing file dir, or any exception. Otherwise it returns a
     * File under getFileDir even if that file does not exist, so callers must check exists(). An
     * existing file has its last-modified time set to now on each lookup.
     */
    public static File getCachedFile(String name) {
        try {
            File fileDir = getFileDir();
            if (TextUtils.isEmpty(name) || fileDir == null || !fileDir.exists()) {
                return null;
            }
            File file = new File(fileDir, name);
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
            }
            return file;
        } catch (Exception e) {
            LogUtil.logError(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 37), e);
            return null;
        }
    }

    /**
     * Copies the stream into the file and closes both; true only if the whole copy succeeded.
     */
    public static boolean copyStream(InputStream in, File to) {
        if (in == null || to == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        boolean result = false;
        try {
            File parent = to.getParentFile();
            // Writing proceeds when the target has no parent, the parent exists, or the parent can
            // be created. Otherwise result stays false and nothing is written, but both streams
            // are still closed.
            if (parent == null || parent.exists() || parent.mkdirs()) {
                outputStream = new FileOutputStream(to);
                byte[] buf = new byte[16384];
                while (true) {
                    int read = in.read(buf);
                    // read with a non-empty buffer returns at least one byte or -1, so this exits
                    // only at end of stream.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buf, 0, read);
                }
                result = true;
            }
        } catch (Throwable th) {
            // Any Throwable, including an Error, is logged with the target path and leaves result
            // false. A partly written target stays on disk.
            GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[]{}, 8), to.getAbsolutePath()));
        } finally {
            closeQuietly(in);
            closeQuietly(outputStream);
        }
        return result;
    }

    /**
     * Sums file lengths recursively, and returns 0 for null or a non-directory. Example: a dir
     * holding a 100-byte file and a subdir with a 50-byte file gives 100 + 50 = 150.
     */
    public static long getDirSize(File file) {
        long size = 0;
        if (file == null || !file.isDirectory()) {
            return 0;
        }
        for (File f : file.listFiles()) {
            if (f.isDirectory()) {
                size += getDirSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    public static boolean renameOrCopy(File origin, File newfile) {
        if (origin == null || newfile == null || !origin.exists()) {
            return false;
        }
        // Tries a rename first. If that fails (for example across filesystems), the bytes are
        // copied instead, and the original then stays in place.
        if (!origin.renameTo(newfile)) {
            try {
                return copyStream(new FileInputStream(origin), newfile);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public static boolean writeString(File file, String text) {
        // An empty string is refused rather than writing an empty file. Existing content is
        // overwritten, not appended to.
        if (file == null || TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            FileOutputStream fileOutput = new FileOutputStream(file);
            fileOutput.write(text.getBytes(com.qq.e.comm.plugin.encoding.Charsets.DEFAULT));
            fileOutput.flush();
            fileOutput.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Swallows any close failure, so finally blocks can call it without nesting another try/catch.
     */
    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes children depth-first so each directory is empty by the time its own delete runs. A
     * plain file passed in directly is not deleted.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            for (File chidlFile : file.listFiles()) {
                if (chidlFile.isDirectory()) {
                    deleteRecursively(chidlFile);
                } else {
                    chidlFile.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Appends a hash of the host app name to fileName. A decrypted string is inserted between them
     * unless the host name ends with another decrypted suffix. For example, name "a" with a host
     * lacking the suffix gives "a" + string + hash(host). An empty fileName or host name returns
     * fileName unchanged.
     */
    public static String appendHostSuffix(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String hostName = com.qq.e.comm.plugin.core.SdkContext.getInstance().getAppInfo().getHostName();
            if (!TextUtils.isEmpty(hostName)) {
                boolean endsWithSuffix = hostName.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 156));
                StringBuilder sb = new StringBuilder();
                sb.append(fileName);
                sb.append(endsWithSuffix ? "" : HexDecryptUtils.decrypt(new byte[]{}, 61));
                sb.append(HashUtil.getStringHash(hostName));
                fileName = sb.toString();
            }
        }
        return fileName;
    }

    /**
     * Returns the cached file only if its marker file exists as well; a marker without data is removed.
     */
    public static File getValidCachedFile(String fileName) {
        try {
            File pluginDir = getPluginDir();
            if (pluginDir == null) {
                return null;
            }
            String fileCode2 = encodeName(fileName);
            if (TextUtils.isEmpty(fileCode2)) {
                return null;
            }
            // The marker is named by the data file's hash plus a decrypted suffix, and both files
            // sit in getPluginDir.
            File cacheFile = new File(pluginDir, fileCode2 + HexDecryptUtils.decrypt(new byte[]{}, 0));
            File cacheFile2 = new File(pluginDir, fileCode2);
            if (!cacheFile.exists()) {
                return null;
            }
            // A marker without its data file is stale, so it is deleted and the next lookup also
            // misses.
            if (!cacheFile2.exists()) {
                cacheFile.delete();
                return null;
            }
            // Both timestamps are refreshed together so the data file and its marker age as a
            // pair.
            cacheFile2.setLastModified(System.currentTimeMillis());
            cacheFile.setLastModified(System.currentTimeMillis());
            LogUtil.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 66), cacheFile2.getName());
            return cacheFile2;
        } catch (Exception e) {
            LogUtil.logError(TAG, HexDecryptUtils.decrypt(new byte[]{}, 255), e);
            return null;
        }
    }

    /**
     * Created on first use beneath getBaseDir, so it may be on external storage.
     */
    public static File getPluginDir() {
        File file = getBaseDir();
        if (file == null) {
            return null;
        }
        File file2 = new File(file, HexDecryptUtils.decrypt(new byte[]{}, 33));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return file2;
    }
}
