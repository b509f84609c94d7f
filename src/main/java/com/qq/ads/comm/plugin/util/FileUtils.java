/*
 * Static file helpers for the SDK: stream copy, string read and write, recursive delete and size,
 * a move that falls back to copying, and a set of directories under the app cache, an
 * external-or-internal cache root, and an app-private data directory obtained through getDir. Most
 * directory getters build the path from a decoded name and create it with mkdirs when absent,
 * ignoring whether that succeeds. Cache lookups name files by the MD5 of a URL, and
 * getValidCachedFile counts an entry as present only when a content file and its meta sibling both
 * exist in the temp subdirectory.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Tag passed to Logger2 by the cache lookups below.
     */
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 227);

    /**
     * Depth-first, so children are removed before their parent, because File.delete only removes
     * an empty directory; a null or non-directory argument does nothing, and failed deletes are
     * ignored.
     */
    public static void deleteRecursively(File dir) {
        if (null != dir && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * Copies the stream to outFile in 16 KB chunks, creating missing parent directories first. It
     * closes in on every path, including failure, so the caller hands over the stream. Returns
     * false for null arguments, a failed mkdirs, or any Throwable during the copy, which is logged
     * with the target path.
     */
    public static boolean inputStreamToFile(InputStream in, File outFile) {
        if (null != in && null != outFile) {
            FileOutputStream output = null;
            try {
                File outDir = outFile.getParentFile();
                if (null != outDir && !outDir.exists()) {
                    if (!outDir.mkdirs()) {
                        return false;
                    }
                }
                output = new FileOutputStream(outFile);
                byte[] buffer = new byte[16384];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                }
                return true;
            } catch (Throwable e) {
                GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[]{}, 200), outFile.getAbsolutePath()));
            } finally {
                closeInputStream(in);
                closeOutputStream(output);
            }
        }
        return false;
    }

    /**
     * Writes content in Charsets.DEFAULT_CHARSET, replacing any existing file; a null file or
     * null/empty content returns false without touching the file, and an IOException also yields
     * false.
     */
    public static boolean writeStringToFile(File file, String content) {
        if (file != null && !TextUtils.isEmpty(content)) {
            try {
                FileOutputStream output = new FileOutputStream(file);
                output.write(content.getBytes(Charsets.DEFAULT_CHARSET));
                output.flush();
                output.close();
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Null-tolerant close that swallows any exception, so a close failure in a finally block
     * cannot mask the caller's result.
     */
    public static void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeOutputStream(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sums file lengths recursively; a null or non-directory argument counts as 0, so passing a
     * plain file gives 0 rather than its length.
     */
    public static long getFolderSize(File folder) {
        if (null == folder || !folder.isDirectory()) {
            return 0;
        }
        long size = 0;
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                size += getFolderSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Uses the passed context's application cache dir rather than the SdkContext one; a failed
     * mkdirs is not reported, so the returned directory may not exist.
     */
    public static File getContextCacheDir(Context context) {
        File appWebviewCache = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 123));
        if (!appWebviewCache.exists()) {
            appWebviewCache.mkdirs();
        }
        return appWebviewCache;
    }

    public static File getDownloadCacheDir() {
        File downloadCacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 82));
        if (!downloadCacheDir.exists()) {
            downloadCacheDir.mkdirs();
        }
        return downloadCacheDir;
    }

    public static File getImageCacheDir() {
        File imageCacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 49));
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        return imageCacheDir;
    }

    /**
     * Builds the path only; unlike its sibling getters it does not create the directory.
     */
    public static File getAppCacheRoot() {
        return new File(SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 45));
    }

    /**
     * Returns the whole file decoded with Charsets.DEFAULT_CHARSET, or null when the file is null,
     * missing, or an IOException occurs; the stream is closed in finally either way.
     */
    public static String readFileToString(File file) {
        String content = null;
        if (file != null && file.exists()) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);
                int length = fin.available();
                byte[] buf = new byte[length];
                fin.read(buf);
                content = new String(buf, Charsets.DEFAULT_CHARSET);
            } catch (IOException e) {
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return content;
    }


    /**
     * Tries renameTo first; if that fails (for example across filesystems) it copies through
     * inputStreamToFile, which also closes the stream opened here. Returns false when either
     * argument is null or oldFile does not exist.
     */
    public static boolean moveFile(File oldFile, File newFile) {
        if (oldFile != null && newFile != null && oldFile.exists()) {
            boolean hasMove = false;
            if (oldFile.renameTo(newFile)) {
                hasMove = true;
            }

            if (!hasMove) {
                try {
                    // A FileNotFoundException from opening oldFile is an IOException and is
                    // reported as false.
                    hasMove = inputStreamToFile(new FileInputStream(oldFile), newFile);
                } catch (IOException e) {
                    hasMove = false;
                }
            }

            return hasMove;
        } else {
            return false;
        }
    }


    /**
     * 获取缓存文件，只有元文件和内容文件都存在时可用，并刷新两者的修改时间
     *
     * @param url 作为key
     * @return 文件
     */
    public static File getValidCachedFile(String url) {
        // Any exception, including one raised while hashing the URL, is logged and turned into
        // null.
        try {
            File cacheDir = getTempSubDir();
            if (cacheDir == null) {
                return null;
            }
            String fileName = hashFileName(url);
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            // The meta file shares the content file's hashed name plus a fixed decoded suffix, so
            // both sit side by side in the temp subdirectory.
            File meta = new File(cacheDir, fileName +
                Base64DecryptUtils.decrypt(new byte[]{}, 97));
            File content = new File(cacheDir, fileName);
            if (!meta.exists()) { // 无元文件
                return null;
            }
            // A meta file whose content file is gone is deleted here so the orphan does not
            // linger, and the lookup counts as a miss.
            if (!content.exists()) {
                meta.delete(); // 清理
                return null;
            }
            // On a hit both files are stamped with the same current time.
            content.setLastModified(System.currentTimeMillis());
            meta.setLastModified(System.currentTimeMillis());
            Logger2.debug(logTag,
                Base64DecryptUtils.decrypt(new byte[]{}, 66), new Object[]{content.getName()});
            return content;
        } catch (Exception e) {
            Logger2.error(logTag, HexDecryptUtils.decrypt(new byte[]{}, 142), e);
            return null;
        }
    }


    /**
     * 作为缓存目录，优先使用外部缓存目录
     */
    public static File getRootCacheDir() {
        // Follows getExternalOrInternalCacheDir's choice of base; mkdirs failure is ignored.
        File rootCacheDir = new File(getExternalOrInternalCacheDir(),
            HexDecryptUtils.decrypt(new byte[]{}, 140));
        if (!rootCacheDir.exists()) {
            rootCacheDir.mkdirs();
        }
        return rootCacheDir;
    }

    public static File getExternalOrInternalCacheDir() {
        File externalFileDir = SdkContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File internalRootDir = SdkContext.getInstance().getContext().getApplicationContext().getCacheDir();
        // Falls back to the internal cache dir when getExternalCacheDir returns null, for example
        // when external storage is unavailable.
        return externalFileDir == null ? internalRootDir : externalFileDir;
    }

    /**
     * Same result as md5Name; both delegate to Md5Utils.stringMd5.
     */
    public static String hashFileName(String url) {
        return Md5Utils.stringMd5(url);
    }

    public static String md5Name(String name) {
        return Md5Utils.stringMd5(name);
    }

    /**
     * 根缓存目录下的子目录，返回null要注意容错
     */
    public static File getNestedCacheDir() {
        // Lives under getRootCacheDir, so it sits in external storage whenever that is available.
        File rootDir = getRootCacheDir();
        if (rootDir == null) {
            return null;
        }
        File nestedDir = new File(rootDir, Base64DecryptUtils.decrypt(new byte[]{}, 123));
        if (!nestedDir.exists()) {
            nestedDir.mkdirs();
        }
        return nestedDir;
    }

    /**
     * 作为元文件缓存目录，返回null要注意容错
     */
    public static File getTempSubDir() {
        // Holds the content and meta pairs read by getValidCachedFile.
        File cacheDir = getRootCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File metaSubDir = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 19));
        if (!metaSubDir.exists()) {
            metaSubDir.mkdirs();
        }
        return metaSubDir;
    }

    /**
     * 私有数据目录下的子目录
     */
    public static File getDataSubDir() {
        // Sits in the private data dir from getPrivateDataDir rather than in a cache dir;
        // getHashedFile places its files here.
        File dir = new File(getPrivateDataDir(), HexDecryptUtils.decrypt(new byte[]{}, 37));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 作为二级缓存目录，返回null要注意容错
     */
    public static File getSecondarySubDir() {
        File level = getRootCacheDir();
        if (level == null) {
            return null;
        }
        File subDir = new File(level, Base64DecryptUtils.decrypt(new byte[]{}, 191));
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    /**
     * 作为缓存目录，返回null要注意容错
     */
    public static File getLogSubDir() {
        File cacheDir = getRootCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File cmdsDir = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 156));
        if (!cmdsDir.exists()) {
            cmdsDir.mkdirs();
        }
        return cmdsDir;
    }

    public static File getTempCacheDir() {
        File cacheCtx = SdkContext.getInstance().getContext().getCacheDir();
        File sdkcacheDir = new File(cacheCtx, HexDecryptUtils.decrypt(new byte[]{}, 168));
        if (!sdkcacheDir.exists()) {
            sdkcacheDir.mkdirs();
        }
        return sdkcacheDir;
    }

    public static File getAppCacheDir(Context context) {
        File appWebviewCache = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 9));
        if (!appWebviewCache.exists()) {
            appWebviewCache.mkdirs();
        }
        return appWebviewCache;
    }

    /**
     * The url is used as the file name directly, without hashing. An empty url gives null;
     * otherwise the File under the nested cache dir is returned even when it does not exist yet,
     * and only an existing file has its modified time refreshed. An exception is logged and gives
     * null.
     */
    public static File getCachedFile(String url) {
        File appCache = null;
        try {
            File rootCache = getNestedCacheDir();
            if (TextUtils.isEmpty(url) || rootCache == null || !rootCache.exists()) {
                return appCache;
            }
            File cached = new File(rootCache, url);
            if (cached.exists()) {
                cached.setLastModified(System.currentTimeMillis());
            }
            appCache = cached;
        } catch (Exception ex) {
            Logger2.error(logTag,
                Base64DecryptUtils.decrypt(new byte[]{}, 242), ex);
        }
        return appCache;
    }

    /**
     * Appends the MD5 of the app id, inserting a decoded separator unless the app id ends with a
     * decoded marker; e.g. url "u" with app id "a" gives "u" + separator + md5("a"). An empty url
     * or empty app id returns url unchanged.
     */
    public static String appendHostSuffix(String url) {
        String appendUrl = url;
        if (!TextUtils.isEmpty(appendUrl)) {
            String appId = SdkContext.getInstance().getAppInfo().getAppId();
            if (!TextUtils.isEmpty(appId)) {
                boolean endWithSlash = appId.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                appendUrl = appendUrl + (endWithSlash ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 19)) + Md5Utils.stringMd5(appId);
            }
        }
        return appendUrl;
    }

    /**
     * getDir with mode 0 (MODE_PRIVATE) already creates the app-private directory; mkdirs runs
     * again on the same path.
     */
    public static File getPrivateDir() {
        File dir = new File(SdkContext.getInstance().getContext().getDir(
            HexDecryptUtils.decrypt(new byte[]{}, 138), 0).getAbsolutePath());
        dir.mkdirs();
        return dir;
    }

    /**
     * 获取私有文件目录文件夹
     */
    public static File getDirFile(String dirName) {
        // Only joins the path under getPrivateDataDir; the subdirectory is not created.
        return new File(((getPrivateDataDir()).getAbsolutePath() + File.separator + dirName));
    }

    public static File getPrivateDataDir() {
        return SdkContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 101), 0);
    }

    /**
     * 获取具名子文件
     */
    public static File getFileInNamedDir(String fileName) {
        // Joins fileName onto getSharedDataDir's path by string concatenation; nothing is created.
        return new File(getSharedDataDir() + File.separator + fileName);
    }

    public static File getSharedDataDir() {
        return new File(getPrivateDataDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 200));
    }

    /**
     * 根据文件名生成hash后的file
     */
    public static File getHashedFile(String fileName) {
        // Names the file by the MD5 of fileName inside getDataSubDir; returns null when the hash
        // is empty.
        File dir = getDataSubDir();
        if (dir != null) {
            String strMd5 = hashFileName(fileName);
            if (!TextUtils.isEmpty(strMd5)) {
                return new File(dir, strMd5);
            }
        }
        return null;
    }

    /**
     * Resolves to a fixed decoded file name inside the getDirFile(fileName) directory, so fileName
     * names the folder, not the file.
     */
    public static File getNamedSubFile(String fileName) {
        return new File(
                FileUtils.getDirFile(fileName).getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 105));
    }
}
