/*
 * Provides static byte, stream and zip helpers: hex encoding, quiet closing, reading a stream
 * fully into a byte array, and extracting zip archives from a file or a stream into a directory.
 * Every method except checkEntryPath first hands its arguments to PatchProxy.proxy with
 * changeQuickRedirect and its own numeric index. When that result reports isSupported, the method
 * returns the proxy's result instead of running its own body. The three unzip methods share one
 * flow: check the destination suffix, check each entry's resolved path with checkEntryPath, create
 * directories with makeDirs or makeParentDirs, then copy file data in 1024-byte chunks. Failures
 * in the unzip and readBytes paths are caught and reported as false or null.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * IO工具类，提供常见IO操作的小功能
 */
public class IOUtils {

    private static final String TAG = null;

    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method index such
     * as 1637 or 1643 that tells the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将byte[]转为可打印Hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { bytes }, null, changeQuickRedirect, true, 1637,
                new Class[] { byte[].class }, String.class);
        // A supported proxy result replaces the whole method body, so none of the code below runs
        // in that case.
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (bytes == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (byte byteItem : bytes) {
            // Masking with 0xFF turns a negative byte into its unsigned value, so -1 becomes 255
            // and gives "ff" rather than a sign-extended eight-digit string.
            String hexString = Integer.toHexString(byteItem & 0xFF);
            // Values below 16 produce a single hex digit, and the decrypted prefix is prepended
            // until the piece is two characters long, so every byte takes the same width in the
            // output.
            while (hexString.length() < 2) {
                hexString = Base64DecryptUtils.decrypt(new byte[]{}, 187) + hexString;
            }
            result.append(hexString);
        }
        return result.toString();
    }

    /**
     * 关闭Closeable对象，忽略关闭时的异常
     */
    public static void closeQuietly(Closeable c) {
        if (PatchProxy.proxy(new Object[] { c }, null, changeQuickRedirect, true, 1643,
                new Class[] { Closeable.class }, void.class).isSupported) {
            return;
        }

        // A null argument is ignored. A failure in close is printed and not rethrown, so callers
        // can use this in finally blocks without masking an earlier exception.
        if (null != c) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建目标目录
     *
     * @param destDir 目标父目录
     * @param dir     目标目录
     */
    private static void makeDirs(String destDir, String dir) {
        if (PatchProxy.proxy(new Object[] { destDir, dir }, null, changeQuickRedirect, true, 1638,
                new Class[] { String.class, String.class }, void.class).isSupported) {
            return;
        }

        // The directory path is built by joining the parent, a decrypted separator and the entry
        // name. mkdirs runs only when no directory exists there yet.
        File fileDir = new File(destDir + Base64DecryptUtils.decrypt(new byte[]{}, 128) + dir);
        if (!fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
    }

    /**
     * 解压指定压缩文件到目标路径，保持压缩文件内结构
     *
     * @param zipFile 压缩文件
     * @param destDir 目标目录
     * @return 是否操作成功
     */
    public static boolean unzip(File zipFile, String destDir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { zipFile, destDir }, null, changeQuickRedirect, true, 1641,
                new Class[] { File.class, String.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        ZipFile zip = null;
        try {
            // The destination must end with the decrypted suffix because entry names are appended
            // to destDir directly. The IllegalArgumentException thrown here is caught below and
            // turns into a false result.
            if (destDir == null || !destDir.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
                throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 205));
            }

            zip = new ZipFile(zipFile);

            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buf = new byte[1024];
            int length = 0;

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                        Base64DecryptUtils.decrypt(new byte[]{}, 35) + entry.getName());

                // Runs before anything is written for the entry, so an entry that resolves outside
                // destDir stops extraction with an IOException. Entries already extracted stay on
                // disk.
                checkEntryPath(destDir, entry.getName());
                if (entry.isDirectory()) {
                    IOUtils.makeDirs(destDir, entry.getName());
                } else {
                    // Parent directories are created first, because a file entry can appear
                    // before, or without, a directory entry for its folder.
                    IOUtils.makeParentDirs(destDir, entry.getName());

                    FileOutputStream output = new FileOutputStream(destDir + entry.getName());
                    BufferedInputStream bis = new BufferedInputStream(
                            zip.getInputStream(entry));

                    while ((length = bis.read(buf, 0, 1024)) != -1) {
                        output.write(buf, 0, length);

                    }
                    // Both streams are closed after every file entry rather than once at the end,
                    // so open handles do not pile up while a large archive is processed.
                    closeQuietly(bis);
                    closeQuietly(output);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad destination, an unreadable archive or a rejected entry
            // path, is reported only as false, and the stack trace is printed.
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 按一定正则式解压指定压缩文件到目标路径，保持压缩文件内结构
     *
     * @param zipFile      压缩文件
     * @param destDir      目标目录
     * @param matchPattern 解压缩正则匹配式
     * @return 是否操作成功
     */
    public static boolean unzipMatching(File zipFile, String destDir,
            String matchPattern) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipFile, destDir, matchPattern}, null, changeQuickRedirect, true, 1642,
                new Class[]{File.class, String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        ZipFile zip = null;
        try {
            if (destDir == null || !destDir.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 166));
            }

            // An invalid expression throws PatternSyntaxException here, which the catch below
            // turns into false before the archive is opened.
            Pattern p = Pattern.compile(matchPattern);

            zip = new ZipFile(zipFile);

            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buf = new byte[1024];
            int length = 0;

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                        HexDecryptUtils.decrypt(new byte[]{}, 1) + entry.getName());

                Matcher m = p.matcher(entry.getName());
                if (m == null) {
                    continue;
                }
                // find matches anywhere in the entry name rather than the whole name, so the
                // pattern "lib/" selects both "lib/a.so" and "assets/lib/a.so". Entries that do
                // not match are skipped without creating any directory.
                if (!m.find()) {
                    continue;
                }

                // Only matching entries are checked for their path, so a non-matching entry with
                // an unsafe name is skipped rather than failing the call.
                checkEntryPath(destDir, entry.getName());
                if (entry.isDirectory()) {
                    IOUtils.makeDirs(destDir, entry.getName());
                } else {
                    IOUtils.makeParentDirs(destDir, entry.getName());

                    FileOutputStream output = new FileOutputStream(destDir + entry.getName());
                    BufferedInputStream bis = new BufferedInputStream(
                            zip.getInputStream(entry));

                    while ((length = bis.read(buf, 0, 1024)) != -1) {
                        output.write(buf, 0, length);

                    }
                    closeQuietly(bis);
                    closeQuietly(output);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 解压指定压缩流到目标路径，保持压缩文件内结构
     *
     * @param iStream 压缩流
     * @param destDir 目标目录
     * @return 是否操作成功
     */
    public static boolean unzipStream(InputStream iStream, String destDir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iStream, destDir}, null, changeQuickRedirect, true, 1640,
                new Class[]{InputStream.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        ZipInputStream zis = null;
        byte[] buf = new byte[1024];
        try {
            if (destDir == null || !destDir.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
                throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 77));
            }
            // Entries are read in sequence from the stream. Unlike the ZipFile methods, this
            // method reads each entry's data straight from zis until it reports the end of the
            // current entry.
            zis = new ZipInputStream(iStream);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                        HexDecryptUtils.decrypt(new byte[]{}, 9) + ze.getName());

                checkEntryPath(destDir, ze.getName());
                if (ze.isDirectory()) {
                    IOUtils.makeDirs(destDir, ze.getName());
                } else {
                    IOUtils.makeParentDirs(destDir, ze.getName());
                    FileOutputStream fos = new FileOutputStream(destDir + ze.getName());

                    int len = 0;
                    while ((len = zis.read(buf, 0, 1024)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // closeEntry moves the stream past the rest of the current entry, so the next
                    // getNextEntry call starts at the following entry.
                    zis.closeEntry();
                    fos.close();
                }
            }
            zis.close();
        } catch (Exception e) {
            // This catch prints nothing, unlike the other unzip methods, so a failure here is
            // visible only through the false result.
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller's stream is always closed here, on success or failure, so the caller must
            // not reuse iStream after this call.
            closeQuietly(iStream);
        }
        return true;
    }

    /**
     * 读取输入流所有内容，带InputStream自动关闭
     */
    public static byte[] readAll(InputStream is) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 1634,
                new Class[]{InputStream.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // Delegates with a 1024-byte buffer. The stream is closed by readAllWithBuffer once
        // reading finishes.
        return readAllWithBuffer(is, 1024);
    }

    /**
     * 读取输入流所有内容，带InputStream自动关闭
     */
    public static byte[] readAllWithBuffer(InputStream is, int bufferSize)
            throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is, new Integer(bufferSize)}, null,
                changeQuickRedirect, true, 1635,
                new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // A null stream gives null rather than an empty array, so callers have to tell the two
        // cases apart.
        if (null == is) {
            return null;
        }
        int _bufferSize = bufferSize;
        // Buffer sizes below 1 are raised to 1, so a bufferSize of 0 or -5 still reads, one byte
        // at a time, instead of failing when the array is created.
        if (bufferSize < 1) {
            _bufferSize = 1;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buffer = new byte[_bufferSize];
        int n;
        while ((n = is.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        output.close();
        // The input stream is closed only after a complete read. An IOException from read
        // propagates to the caller before this line is reached.
        is.close();
        return output.toByteArray();
    }

    /**
     * 创建条目所在的父目录
     */
    private static void makeParentDirs(String destDir, String entryName) {
        if (PatchProxy.proxy(new Object[] { destDir, entryName }, null, changeQuickRedirect, true, 1639,
                new Class[] { String.class, String.class }, void.class).isSupported) {
            return;
        }

        if (entryName == null) {
            return;
        }
        // Takes the entry name up to and including the last decrypted delimiter. If the delimiter
        // is found at index 3, substring(0, 4) keeps those four characters as the parent path. A
        // name without the delimiter needs no parent directory.
        int lastIndex = entryName.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        if (lastIndex >= 0) {
            String parentDir = entryName.substring(0, lastIndex + 1);
            File fileDir = new File(destDir + HexDecryptUtils.decrypt(new byte[]{}, 248) + parentDir);
            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
        }
    }

    /**
     * 确认条目解压后的路径位于目标目录之内
     */
    private static void checkEntryPath(String destDir, String entryName) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links, so an entry such as "../x" is
        // compared by where it would really land.
        File base = new File(destDir).getCanonicalFile();
        File target = new File(destDir + entryName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops prefix tricks: with base "/data/out", the target
        // "/data/outside/f" does not start with "/data/out/" and is rejected.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // A target equal to the base itself, for example from an empty entry name, is allowed. Any
        // other target must lie below the base directory.
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
    }

    /**
     * 读取输入流所有内容并关闭流，出错时返回null
     */
    public static byte[] readBytes(InputStream inputStream) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputStream}, null,
                changeQuickRedirect, true, 1636,
                new Class[]{InputStream.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int buffer_size = 1024 * 8;
        byte[] buffer = new byte[buffer_size];
        try {
            while (true) {
                int count = inputStream.read(buffer, 0, buffer_size);
                // Stops on -1 at end of stream, and also on 0. A null stream throws inside this
                // try block and ends up as a null result.
                if (count <= 0) {
                    break;
                }
                byteBuffer.write(buffer, 0, count);
            }
            return byteBuffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure returns null instead of a partial array. The finally block still
            // closes the input stream.
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteBuffer);
        }
    }
}
