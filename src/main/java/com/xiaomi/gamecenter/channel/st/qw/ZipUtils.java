/*
 * Reads unsigned little-endian fields of the end of central directory record at offsets relative
 * to the buffer's position, and checks the file for a zip64 locator.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Fields of the zip end of central directory record (little-endian)
public final class ZipUtils {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    private ZipUtils() {
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        // order() switches the caller's own buffer to little-endian, and it stays that way; the
        // mask turns a short of -1 into 65535.
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + offset) & 0xffff;
    }

    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position() + offset) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 16);
    }

    // Whether a zip64 end of central directory locator sits right before the record at eocdOffset
    public static boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        // An offset under 20 leaves no room for the 20-byte locator.
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        // readInt reads big-endian, so the bytes are reversed before the comparison with the
        // little-endian signature.
        return Integer.reverseBytes(file.readInt()) == ZIP64_LOCATOR_SIGNATURE;
    }
}
