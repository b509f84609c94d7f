/*
 * Stream and byte helpers. readAllBytes drains a stream into memory, bytesToHex renders bytes as
 * hex text, and closeQuietly closes resources while ignoring errors; both readAllBytes and
 * FileUtils rely on it.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // A read of 0 or -1 ends the loop; the finally block then closes the input stream
                // even though the caller supplied it.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read error gives null rather than a partial array.
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 maps a signed byte to 0–255, e.g. -1 becomes 255 and prints "ff";
            // values below 16 give one digit, which is prefixed with a decrypted string until the
            // length is at least two.
            String hexString = Integer.toHexString(b & 255);
            while (hexString.length() < 2) {
                hexString = Base64DecryptUtils.decrypt(new byte[]{}, 61) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }
}
