/*
 * Turns a byte count into a formatted string, using the megabyte pattern above 1024 × 1024 bytes
 * and the kilobyte pattern otherwise, with 1024-based division and English-locale number
 * formatting.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Locale;

public class FileSizeFormatter {

    public static String formatSize(long length) {
        // The test is strict, so exactly 1048576 bytes goes through the kilobyte pattern as
        // 1024.0.
        return length > 1024 * 1024 ? formatMegabytes(length) : formatKilobytes(length);
    }

    public static String formatKilobytes(long length) {
        return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 24),
                length / 1024f);
    }

    /**
     * 格式化文件长度，将Byte长度转为以M为单位的String
     *
     * @param length 文件长度（单位为Byte）
     * @return 以M为单位的文件长度
     */
    public static String formatMegabytes(long length) {
        return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 160),
                length / (1024 * 1024f));
    }

}
