/*
 * Reads and writes the APK signing block, the region just before the ZIP central directory. The
 * reading path finds the EOCD record by scanning back from the end of the file and takes the
 * central directory offset from it. It then loads the signing block ending at that offset,
 * checking its footer magic and both size fields, and parsePairs splits the block into an
 * id-to-value map. An instance instead collects SigningPair objects through addPair, and writeTo
 * serializes them into a new block in the same layout.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.BufferOffsetPair;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApkSigningBlock {

    /**
     * Entries in the order added; writeTo emits them in this order.
     */
    private final List pairs = new ArrayList();

    // Scans backwards for the end of central directory record and returns its comment length
    public static long findEocdOffset(FileChannel channel) throws IOException {
        // Tries comment lengths from 0 upward, so the EOCD closest to the end of the file is
        // tested first. A candidate counts only when its signature matches and its recorded
        // comment length equals the distance to the end of the file, which rejects signature bytes
        // that happen to appear inside a comment.
        int commentLength;
        long fileSize = channel.size();
        if(fileSize < 22) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 61));
        }

        long maxEocdStart = fileSize - 22;
        long maxCommentLength = Math.min(maxEocdStart, 65535);
        commentLength = 0;
        while(((long)commentLength) <= maxCommentLength) {
            long eocdStart = maxEocdStart - ((long)commentLength);
            ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
            channel.position(eocdStart);
            channel.read(signatureBuffer);
            signatureBuffer.order(ByteOrder.LITTLE_ENDIAN);
            if(signatureBuffer.getInt(0) == 0x6054B50) {
                ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
                channel.position(eocdStart + 20);
                channel.read(lengthBuffer);
                lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short recordedLength = lengthBuffer.getShort(0);
                if(((long)recordedLength) == ((long)commentLength)) {
                    return ((long)recordedLength);
                }
            }

            ++commentLength;
        }

        throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 90));
    }

    // Reads the central directory offset stored in the EOCD record
    public static long readCdOffset(FileChannel channel, long commentLength) throws IOException {
        // The EOCD is 22 bytes and its central directory offset field sits at byte 16, so the
        // field starts 6 bytes before the record's end, which is the comment length before the end
        // of the file.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        channel.position(channel.size() - commentLength - 6);
        channel.read(buffer);
        return buffer.getInt(0);
    }

    /**
     * Returns a view of the next size bytes and advances source past them; the view shares content
     * with source. For example, with position 4, limit 20 and size 10, the slice covers bytes 4 to
     * 13 and source ends at position 14. A negative size throws IllegalArgumentException, and
     * running past the limit throws BufferUnderflowException. The finally block restores the
     * original limit either way.
     */
    private static ByteBuffer sliceBytes(ByteBuffer source, int size) {
        if(size >= 0) {
            int limit = source.limit();
            int start = source.position();
            int end = size + start;
            if(end >= start && end <= limit) {
                try {
                    source.limit(end);
                    ByteBuffer slice = source.slice();
                    slice.order(source.order());
                    source.position(end);
                    return slice;
                }
                finally {
                    source.limit(limit);
                }
            }

            throw new BufferUnderflowException();
        }

        throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 187) + size);
    }

    /**
     * Returns a view of bytes 8 up to end, in source's byte order, and leaves source's position
     * and limit as they were. Position is reset to 0 before the limit is set so that a position
     * beyond end cannot conflict with the new limit.
     */
    private static ByteBuffer sliceWindow(ByteBuffer source, int start, int end) {
        if(end >= 8) {
            int capacity = source.capacity();
            if(end <= source.capacity()) {
                int limit = source.limit();
                int position = source.position();
                ByteBuffer slice;
                try {
                    source.position(0);
                    source.limit(end);
                    source.position(8);
                    slice = source.slice();
                    slice.order(source.order());
                }
                finally {
                    source.position(0);
                    source.limit(limit);
                    source.position(position);
                }

                return slice;
            }

            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 160) + end + HexDecryptUtils.decrypt(new byte[]{}, 123) + capacity);
        }

        throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 9) + end + Base64DecryptUtils.decrypt(new byte[]{}, 227));
    }

    /**
     * The layout is an 8-byte size, then the pairs, then a 24-byte footer of a size and a 16-byte
     * magic, so the pairs lie between index 8 and capacity minus 24. Each pair is an 8-byte length
     * counting the 4-byte id plus the value, then the id, then the value. For example, a length of
     * 12 means a 4-byte id and an 8-byte value, and the next entry starts 12 bytes after the
     * length field. A repeated id replaces the earlier value but keeps its first position in the
     * map. The values are slices that share content with signingBlock.
     */
    public static Map parsePairs(ByteBuffer signingBlock) throws SigningBlockException {
        if(signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 138));
        }

        ByteBuffer pairsBuffer = ApkSigningBlock.sliceWindow(signingBlock, 8, signingBlock.capacity() - 24);
        LinkedHashMap result = new LinkedHashMap();
        int entryCount = 0;
        while(pairsBuffer.hasRemaining()) {
            ++entryCount;
            if(pairsBuffer.remaining() < 8) {
                throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 5) + entryCount);
            }

            long pairLength = pairsBuffer.getLong();
            if(pairLength < 4 || pairLength > 0x7FFFFFFF) {
                throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 234) + entryCount + HexDecryptUtils.decrypt(new byte[]{}, 132) + pairLength);
            }

            int length = (int)pairLength;
            int nextEntryPosition = pairsBuffer.position() + length;
            if(length > pairsBuffer.remaining()) {
                throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 48) + entryCount + Base64DecryptUtils.decrypt(new byte[]{}, 1) + length + Base64DecryptUtils.decrypt(new byte[]{}, 75) + pairsBuffer.remaining());
            }

            int id = pairsBuffer.getInt();
            result.put(Integer.valueOf(id), ApkSigningBlock.sliceBytes(pairsBuffer, length - 4));
            pairsBuffer.position(nextEntryPosition);
        }

        return result;
    }

    /**
     * A block needs at least 32 bytes: the leading 8-byte size plus the 24-byte footer. That is
     * why smaller offsets fail at once.
     */
    public static BufferOffsetPair readSigningBlock(FileChannel channel, long cdOffset) throws SigningBlockException, IOException {
        if(cdOffset >= 32) {
            channel.position(cdOffset - 24);
            ByteBuffer footer = ByteBuffer.allocate(24);
            channel.read(footer);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            // "APK Sig Block 42" magic
            if(footer.getLong(8) == 2334950737559900225L && footer.getLong(0x10) == 3617552046287187010L) {
                // The stored size counts everything after the leading size field, pairs plus
                // footer, so it cannot be below 24. The upper bound keeps the total of 8 plus the
                // size within what a single array allocation allows.
                long blockSize = footer.getLong(0);
                if(blockSize < footer.capacity() || blockSize > 2147483639L) {
                    throw new SigningBlockException(Base64DecryptUtils.decrypt(new byte[]{}, 100) + blockSize);
                }

                long totalSize = 8 + blockSize;
                // For example, a size of 4096 gives a total of 4104, so with the central directory
                // at 20000 the block starts at 15896.
                long blockOffset = cdOffset - totalSize;
                if(blockOffset >= 0) {
                    channel.position(blockOffset);
                    ByteBuffer block = ByteBuffer.allocate(((int)totalSize));
                    channel.read(block);
                    block.order(ByteOrder.LITTLE_ENDIAN);
                    long headerSize = block.getLong(0);
                    // The leading and trailing copies of the size must agree, or the block is
                    // rejected.
                    if(headerSize != blockSize) {
                        throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 176) + headerSize + Base64DecryptUtils.decrypt(new byte[]{}, 115) + blockSize);
                    }
                    return BufferOffsetPair.of(block, Long.valueOf(blockOffset));
                }

                throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 88) + blockOffset);
            }

            throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 4));
        }

        throw new SigningBlockException(HexDecryptUtils.decrypt(new byte[]{}, 245) + cdOffset);
    }

    /**
     * Each pair takes 12 bytes plus its value (an 8-byte length and a 4-byte id), and the footer
     * adds 24. For example, one pair with a 100-byte value gives a size of 136 and writes 144
     * bytes in all, because the returned size leaves out the leading 8-byte field.
     */
    public long writeTo(DataOutput output) throws IOException {
        long blockSize = 24;
        int index;
        for(index = 0; index < this.pairs.size(); ++index) {
            blockSize += (long)(((SigningPair)this.pairs.get(index)).getValue().length + 12);
        }

        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(blockSize);
        buffer.flip();
        output.write(buffer.array());
        index = 0;
        while(index < this.pairs.size()) {
            SigningPair pair = (SigningPair)this.pairs.get(index);
            byte[] value = pair.getValue();
            long pairLength = (long)(value.length + 4);
            buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putLong(pairLength);
            buffer.flip();
            output.write(buffer.array());
            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(pair.getPairId());
            buffer.flip();
            output.write(buffer.array());
            output.write(value);
            ++index;
        }

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(blockSize);
        buffer.flip();
        output.write(buffer.array());
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(2334950737559900225L);
        buffer.flip();
        output.write(buffer.array());
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(3617552046287187010L);
        buffer.flip();
        output.write(buffer.array());
        return blockSize;
    }
    /**
     * Returns the live list, so changes made through it affect what writeTo emits.
     */
    public List getPairs() {
        return this.pairs;
    }

    public void addPair(SigningPair pair) {
        this.pairs.add(pair);
    }
}
