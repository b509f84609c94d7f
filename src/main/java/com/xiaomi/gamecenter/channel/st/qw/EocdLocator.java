/*
 * Locates the zip end of central directory record by reading the file's tail into a little-endian
 * buffer and scanning it backwards for the record signature; it throws ZipFormatException when the
 * file is too short or no record fits.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.apkdigest.SectionPair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Finds the zip end of central directory record: searched backwards over the longest possible comment
public final class EocdLocator {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private EocdLocator() {
    }

    // The record with its comment (little-endian) and its offset in the file
    public static SectionPair find(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            throw new ZipFormatException("not a zip: " + length + " bytes");
        }
        // A 22-byte record plus a comment of at most 65535 bytes gives a tail of 65557 bytes, or
        // the whole file when the file is shorter.
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(length - tailSize);
        file.readFully(tail.array());
        for (int pos = tailSize - EOCD_MIN_SIZE; pos >= 0; pos--) {
            int commentLength = tail.getShort(pos + 20) & 0xffff;
            // A signature match counts only if the stored comment length ends exactly at the end
            // of the file.
            if (tail.getInt(pos) == EOCD_SIGNATURE && pos + EOCD_MIN_SIZE + commentLength == tailSize) {
                ByteBuffer eocd = ByteBuffer.allocate(tailSize - pos).order(ByteOrder.LITTLE_ENDIAN);
                System.arraycopy(tail.array(), pos, eocd.array(), 0, eocd.capacity());
                return SectionPair.of(eocd, length - tailSize + pos);
            }
        }
        throw new ZipFormatException("no end of central directory record");
    }
}
