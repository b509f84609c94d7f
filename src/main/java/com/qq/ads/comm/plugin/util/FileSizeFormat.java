/*
 * Formats a byte count for display: counts above 1,048,576 bytes are divided by 1,048,576.0 as
 * megabytes, and smaller counts are divided by 1024.0 as kilobytes. Locale.ENGLISH keeps the
 * decimal separator a dot on every device.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class FileSizeFormat {

    public static String formatSize(long bytes) {
        // Exactly 1048576 bytes takes the kilobyte path and gives 1024.0, while 2097152 gives 2.0
        // megabytes.
        return bytes > 1048576 ? formatMegabytes(bytes) : formatKilobytes(bytes);
    }

    public static String formatKilobytes(long bytes) {
        return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{},60), Float.valueOf(((float) bytes) / 1024.0f));
    }

    public static String formatMegabytes(long bytes) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{},229), Float.valueOf(((float) bytes) / 1048576.0f));
    }
}
