/*
 * Computes a hex message digest of an APK as if one ID-value pair had been removed from its APK
 * Signing Block. computeDigest finds the end-of-central-directory (EOCD) record, checks the
 * central directory and the signing block just before it, then splits the block into pairs with
 * parsePairs and builds a smaller block with buildSigningBlock. It then streams the file through
 * MessageDigest in one pass. In that pass it digests the rebuilt block in place of the original
 * bytes and writes the EOCD's central-directory offset shifted by the size difference. The result
 * is null when the file is missing or the removable pair is absent.
 */
package com.xiaomi.gamecenter.channel.apkdigest;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.qw.ApkFormatException;
import com.xiaomi.gamecenter.channel.st.qw.EocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.st.HexUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取ApkSigningBlock区域中的ID-Value对，去除指定数据块后计算APK摘要
 */
public class ApkDigester {
    /**
     * Sets the size of the read buffer and the most bytes the digest loop reads in one call.
     */
    private static final int CHUNK_SIZE = 8192;
    private final ByteBuffer buffer;
    private final long start;
    private final long end;
    private final long count;
    private final ByteBuffer header;

    public ApkDigester(ByteBuffer buffer, long start, long end, long count, ByteBuffer header) {
        this.buffer = buffer;
        this.start = start;
        this.end = end;
        this.count = count;
        this.header = header;
    }

    /**
     * algo must be a name MessageDigest.getInstance accepts, otherwise NoSuchAlgorithmException is
     * thrown after all parsing is done.
     */
    public static String computeDigest(String path, String algo) throws ApkFormatException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(path);
        if (!apkFile.exists()) {
            return null;
        }

        // The finally block closes whichever handle raf refers to when the method exits, including
        // the one reopened for digesting.
        RandomAccessFile raf = new RandomAccessFile(apkFile, Base64DecryptUtils.decrypt(new byte[]{}, 40));
        try {
            // find returns the EOCD record as the first element and its file offset as the second.
            SectionPair eocdSection = EocdLocator.find(raf);
            ByteBuffer eocd = (ByteBuffer) eocdSection.getFirst();
            long eocdOffset = (Long) eocdSection.getSecond();
            if (ZipUtils.hasZip64Locator(raf, eocdOffset)) {
                throw new ApkFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            }

            long cdOffset = ZipUtils.getCentralDirOffset(eocd);
            // The signing block is located relative to the central directory, so the directory
            // must start no later than the EOCD and, below, end exactly where the EOCD begins.
            if (cdOffset > eocdOffset) {
                throw new ApkFormatException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 178))
                                .append(cdOffset)
                                .append(Base64DecryptUtils.decrypt(new byte[]{}, 125))
                                .append(eocdOffset)
                                .toString());
            } else {
                long cdSize = ZipUtils.getCentralDirSize(eocd);
                if (cdOffset + cdSize != eocdOffset) {
                    throw new ApkFormatException(HexDecryptUtils.decrypt(new byte[]{}, 68));
                } else if (cdOffset < 32L) {
                    throw new ApkFormatException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 221))
                            .append(cdOffset).toString());
                } else {
                    // The 24 bytes just before the central directory are the block footer: an
                    // 8-byte size at offset 0 and the 16-byte magic at offsets 8 and 16.
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    footer.order(ByteOrder.LITTLE_ENDIAN);
                    raf.seek(cdOffset - (long) footer.capacity());
                    raf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
                    // 签名块魔数 "APK Sig Block 42"
                    if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                        long asSize = footer.getLong(0);
                        // The size must cover at least the footer and stay below the bound, so
                        // adding 8 and casting to int cannot overflow.
                        if (asSize >= (long) footer.capacity() && asSize <= 2147483639L) {
                            // The size field excludes the leading 8-byte copy of itself; e.g.
                            // asSize 4088 gives totalSize 4096 and asOffset = cdOffset - 4096.
                            int totalSize = (int) (asSize + 8L);
                            long asOffset = cdOffset - (long) totalSize;
                            if (asOffset < 0L) {
                                throw new ApkFormatException(
                                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 145))
                                                .append(asOffset)
                                                .toString());
                            } else {
                                ByteBuffer as = ByteBuffer.allocate(totalSize);
                                as.order(ByteOrder.LITTLE_ENDIAN);
                                raf.seek(asOffset);
                                raf.readFully(as.array(), as.arrayOffset(), as.capacity());
                                long asSize1 = as.getLong(0);
                                // The leading size field must equal the copy in the footer.
                                if (asSize1 != asSize) {
                                    throw new ApkFormatException(
                                            new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 238))
                                                    .append(asSize1)
                                                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 79))
                                                    .append(asSize)
                                                    .toString());
                                } else {
                                    SectionPair sp = SectionPair.of(as, Long.valueOf(asOffset));
                                    ByteBuffer bfr = readAt(raf, cdOffset, (int) (eocdOffset - cdOffset));
                                    SectionPair cdSection = SectionPair.of(bfr, Long.valueOf(cdOffset));
                                    // Reads every byte from the start of the file up to the
                                    // signing block, so this buffer's length equals asOffset.
                                    SectionPair data = SectionPair.of(readAt(raf, 0L, (int) ((Long) sp.getSecond()).longValue()), Long.valueOf(0L));
                                    // Holds four sections, each paired with its file offset: head
                                    // is the content before the block, tail the signing block,
                                    // middle the central directory and trailer the EOCD.
                                    ZipCommentChannel chennal = new ZipCommentChannel();
                                    chennal.head = data;
                                    chennal.tail = sp;
                                    chennal.middle = cdSection;
                                    chennal.trailer = eocdSection;
                                    // 解析签名块中的ID-Value对
                                    Map<Integer, ByteBuffer> map = parsePairs((ByteBuffer) sp.getFirst());
                                    // APK Signature Scheme v3 块 (0xf05368c0)
                                    if (!map.containsKey(-262969152)) {
                                        throw new ApkFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 51));
                                    }

                                    // Without the removable pair there is nothing to strip, so no
                                    // digest is produced.
                                    if (map.containsKey(1296648281)) {
                                        // 去除该数据块后再计算摘要
                                        map.remove(Integer.valueOf(1296648281));
                                    } else {
                                        return null;
                                    }

                                    // 构造签名块数据
                                    ByteBuffer block = buildSigningBlock(map);
                                    // The array is exactly the rebuilt block, because
                                    // buildSigningBlock allocates it to the exact size and fills
                                    // it completely.
                                    byte[] signBlock = block.array();

                                    // 计算摘要
                                    int headerSize = ((ByteBuffer) chennal.head.getFirst()).remaining();
                                    long dataSize = ((ByteBuffer) chennal.tail.getFirst()).remaining();
                                    long cdOffsetTmp = (Long) chennal.middle.getSecond();
                                    // EOCD中中央目录偏移字段所在位置
                                    int trailerSize = (int) ((Long) chennal.trailer.getSecond()).longValue() + 16;
                                    raf.close();
                                    raf = new RandomAccessFile(path, HexDecryptUtils.decrypt(new byte[]{}, 197));
                                    byte[] buf = new byte[CHUNK_SIZE];
                                    long fileLimit = raf.length();
                                    MessageDigest md = MessageDigest.getInstance(algo);
                                    // These flags sequence the single pass: signOver once the head
                                    // is read, cdChanged once the rebuilt block is substituted,
                                    // cdOver once reading reaches the offset field, offsetPatched
                                    // once it is replaced.
                                    boolean signOver = false;
                                    boolean cdChanged = false;
                                    boolean offsetPatched = false;
                                    boolean cdOver = false;
                                    int pos = 0;
                                    // Trace with asOffset 10000: read 8192 bytes, then 1808 and
                                    // set signOver; the next pass digests the rebuilt block and
                                    // moves pos to cdOffset; reading then continues to the EOCD
                                    // field and on to the end.
                                    do {
                                        if (pos >= fileLimit)
                                            break;
                                        // Once the content before the signing block is read, digest the rebuilt
                                        // signing block instead of the original one and jump to the central directory
                                        if (signOver && !cdChanged) {
                                            md.update(signBlock);
                                            raf.seek(cdOffsetTmp);
                                            cdChanged = true;
                                            // Skip the length of the original signing block
                                            pos = (int) (pos + dataSize);
                                        }
                                        // At the central directory offset field of the eocd record, digest the
                                        // offset adjusted to the size of the rebuilt signing block
                                        if (cdOver && !offsetPatched) {
                                            // The new central-directory offset shrinks by the
                                            // bytes removed; e.g. cdOffset 14096, dataSize 4096
                                            // and a rebuilt block of 3000 give 13000.
                                            int tmp = (int) ((Long) chennal.middle.getSecond() - (dataSize - block.remaining()));
                                            byte[] bytes = new byte[4];
                                            // The bytes are written least significant first to
                                            // match the little-endian ZIP field.
                                            bytes[0] = (byte) tmp;
                                            bytes[1] = (byte) (tmp >> 8);
                                            bytes[2] = (byte) (tmp >> 16);
                                            bytes[3] = (byte) (tmp >>> 24);
                                            md.update(bytes);
                                            // Skips the original 4 offset bytes so the file
                                            // pointer and pos stay aligned.
                                            raf.skipBytes(4);
                                            pos += 4;
                                            offsetPatched = true;
                                        }
                                        // Determine and read the next chunk
                                        int toReadTmp;
                                        // Reads are clipped so that a chunk never crosses
                                        // headerSize or trailerSize, and the clipped read sets the
                                        // flag that triggers the substitution on the next pass. If
                                        // pos already sits on a boundary, the read length is 0:
                                        // read returns 0 and only the flag changes.
                                        if (signOver || pos + CHUNK_SIZE <= headerSize) {
                                            if (cdOver || pos + CHUNK_SIZE <= trailerSize) {
                                                long left = fileLimit - pos;
                                                if (left > CHUNK_SIZE) {
                                                    left = CHUNK_SIZE;
                                                }
                                                toReadTmp = (int) left;
                                            } else {
                                                toReadTmp = trailerSize - pos;
                                                cdOver = true;
                                            }
                                        } else {
                                            toReadTmp = headerSize - pos;
                                            signOver = true;
                                        }

                                        // read returns -1 at end of file, which ends the loop even
                                        // if pos has not reached fileLimit.
                                        int rdSizeTmp = raf.read(buf, 0, toReadTmp);
                                        if (rdSizeTmp == -1) {
                                            break;
                                        }
                                        pos += rdSizeTmp;
                                        md.update(buf, 0, rdSizeTmp);
                                    } while (true);
                                    raf.close();

                                    return HexUtils.toHexString(md.digest());
                                }
                            }
                        } else {
                            throw new ApkFormatException(
                                    new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 109))
                                            .append(asSize)
                                            .toString());
                        }
                    } else {
                        throw new ApkFormatException(HexDecryptUtils.decrypt(new byte[]{}, 8));
                    }
                }
            }
        } finally {
            raf.close();
        }
    }

    /**
     * Reads exactly length bytes at pos into a little-endian buffer, whose position stays 0 so
     * that remaining() equals length. readFully throws EOFException if the file ends first.
     */
    private static ByteBuffer readAt(RandomAccessFile raf, long pos, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(length);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(pos);
        raf.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        return buf;
    }

    /**
     * Lays out the block as a leading size, each pair as length, ID and payload, then the size
     * again and the magic. With one 100-byte payload, resultSize is 24 + 112 = 136 and the buffer
     * is 144 bytes.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> body) {
        // A null or empty map is rejected with a RuntimeException.
        if (body != null && !body.isEmpty()) {
            long resultSize = 24L; // size of the size(8) + size of the magic(16) = 24

            for (Map.Entry<Integer, ByteBuffer> value : body.entrySet()) {
                // length(8) + id(4) + payload
                resultSize += (long) (value.getValue().remaining() + 12);
            }

            ByteBuffer buf = ByteBuffer.allocate((int) (8L + resultSize));
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putLong(resultSize);

            for (Map.Entry<Integer, ByteBuffer> value : body.entrySet()) {
                ByteBuffer bar = value.getValue();
                // The length field counts the 4-byte ID plus the payload.
                buf.putLong((long) (bar.remaining() + 4));
                buf.putInt(value.getKey().intValue());
                // Copies the payload's remaining bytes from its backing array without moving the
                // payload's own position. array() requires an array-backed buffer.
                buf.put(bar.array(), bar.arrayOffset() + bar.position(), bar.remaining());
            }

            buf.putLong(resultSize);
            buf.putLong(2334950737559900225L);
            buf.putLong(3617552046287187010L);
            // Any space left over means the size arithmetic and the bytes written disagree.
            if (buf.remaining() > 0) {
                throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 229));
            } else {
                ((Buffer) buf).flip();
                return buf;
            }
        } else {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 238));
        }
    }

    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer signingBlock) throws ApkFormatException {
        // Lengths and IDs are read little-endian, so the buffer must already be in that order, as
        // computeDigest sets it.
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        } else {
            // Skips the leading 8-byte size and the trailing 24-byte footer, leaving only the
            // pairs.
            ByteBuffer pairs = ByteBufferUtils.sliceFromTo(signingBlock, 8, signingBlock.capacity() - 24);
            // Insertion order is kept, so the rebuilt block lists pairs in file order. A repeated
            // ID replaces the earlier payload but keeps the earlier position.
            Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
            int index = 0;

            while (pairs.hasRemaining()) {
                ++index;
                // Each entry needs at least its 8-byte length field.
                if (pairs.remaining() < 8) {
                    throw new ApkFormatException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 107)).append(index).toString());
                }

                long len = pairs.getLong();
                // The length must cover at least the 4-byte ID and fit in an int.
                if (len >= 4L && len <= 2147483647L) {
                    int intLen = (int) len;
                    // The end of the entry is computed before the ID is read, so the cursor can be
                    // moved there regardless of how the payload is taken.
                    int nextEntryPos = pairs.position() + intLen;
                    if (intLen > pairs.remaining()) {
                        throw new ApkFormatException(
                                new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 84))
                                        .append(index)
                                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 176))
                                        .append(intLen)
                                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 131))
                                        .append(pairs.remaining())
                                        .toString());
                    }

                    Integer id = pairs.getInt();
                    // The payload is the entry length minus the 4-byte ID.
                    ByteBuffer payload = ByteBufferUtils.getByteBuffer(pairs, intLen - 4);
                    result.put(id, payload);
                    ((Buffer) pairs).position(nextEntryPos);
                } else {
                    throw new ApkFormatException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 49))
                            .append(index)
                            .append(Base64DecryptUtils.decrypt(new byte[]{}, 74))
                            .append(len)
                            .toString());
                }
            }

            // index counts the entries processed. Reaching this check with no pairs means the pair
            // region was empty.
            if (result.isEmpty()) {
                throw new ApkFormatException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 18)).append(index).toString());
            } else {
                return result;
            }
        }
    }
}
