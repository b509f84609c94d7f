/*
 * Small file helpers. writeString appends a fixed decrypted suffix to the text and hands the bytes
 * to writeBytes, which writes the whole array and deletes the file on failure. readFile returns
 * the file's contents as a String, or null on error or a null file.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        }
        // getBytes uses the platform default charset; null text returns false before any file is
        // touched.
        return writeBytes((str + HexDecryptUtils.decrypt(new byte[]{}, 54)).getBytes(), file);
    }

    public static String readFile(File file) {
        if (file == null) {
            return null;
        }
        String content = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read; an IOException leaves
            // content null.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            content = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure; stream is still null if opening threw, which
            // closeQuietly accepts.
            IoUtils.closeQuietly(stream);
        }
        return content;
    }

    public static boolean writeBytes(byte[] bytes, File file) {
        if (bytes == null) {
            return false;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(bytes);
            stream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 92), e);
            // Remove a partially written file
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }
}
