/*
 * Computes a hex digest of an APK as if one ID-value pair were missing from the signing block that
 * sits just before the ZIP central directory. computeDigest finds the end-of-central-directory
 * record, checks the central directory and the 24-byte block footer, and reads the block.
 * parsePairs splits it into ID-to-value entries, and buildSigningBlock re-encodes them without the
 * removed pair. The digest loop then streams the file and swaps in the rebuilt block and the
 * shifted central directory offset.
 */
package com.xiaomi.gamecenter.channel.st;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ApkVerifyException;
import com.xiaomi.gamecenter.channel.st.qw.BufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.EocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Computes digest for apk.
 */
public class ApkSignatureDigester {

    private final ByteBuffer centralDirBuffer;
    private final long centralDirOffset;
    private final long centralDirSize;
    private final long eocdOffset;
    private final ByteBuffer eocdBuffer;

    /**
     * Stores the given buffers as references, without copying or validating them.
     */
    public ApkSignatureDigester(ByteBuffer centralDirBuffer, long centralDirOffset,
                                long centralDirSize, long eocdOffset, ByteBuffer eocdBuffer) {
        this.centralDirBuffer = centralDirBuffer;
        this.centralDirOffset = centralDirOffset;
        this.centralDirSize = centralDirSize;
        this.eocdOffset = eocdOffset;
        this.eocdBuffer = eocdBuffer;
    }

    /**
     * Returns null when the file does not exist or the block lacks pair 1296648281. Throws
     * ApkVerifyException when the layout is inconsistent or pair -262969152 is missing.
     */
    public static String computeDigest(String apkPath, String algorithm) throws ApkVerifyException, IOException, NoSuchAlgorithmException {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return null;
        }
        RandomAccessFile apkRaf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 235));
        try {
            BufferOffsetPair eocdPair = EocdLocator.findEocd(apkRaf);
            ByteBuffer eocdBuffer = (ByteBuffer) eocdPair.getBuffer();
            long eocdPos = (Long) eocdPair.getOffset();
            // Only the classic 32-bit ZIP layout is handled, so a ZIP64 locator ahead of the EOCD
            // is rejected.
            if (ZipUtils.isZip64EocdLocatorPresent(apkRaf, eocdPos)) {
                throw new ApkVerifyException(Base64DecryptUtils.decrypt(new byte[]{}, 57));
            }
            long centralDirPos = ZipUtils.getCentralDirOffset(eocdBuffer);
            if (centralDirPos > eocdPos) {
                throw new ApkVerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 151)).append(centralDirPos).append(HexDecryptUtils.decrypt(new byte[]{}, 86)).append(eocdPos).toString());
            }
            // The central directory must end exactly where the EOCD record starts, with no gap
            // between them.
            if (ZipUtils.getCentralDirSize(eocdBuffer) + centralDirPos != eocdPos) {
                throw new ApkVerifyException(Base64DecryptUtils.decrypt(new byte[]{}, 72));
            }
            // At least 32 bytes must precede the central directory: the 24-byte footer read next
            // plus the 8-byte size field at the block's start.
            if (centralDirPos < 32) {
                throw new ApkVerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 196)).append(centralDirPos).toString());
            }
            ByteBuffer footerBuffer = ByteBuffer.allocate(24);
            footerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            apkRaf.seek(centralDirPos - footerBuffer.capacity());
            apkRaf.readFully(footerBuffer.array(), footerBuffer.arrayOffset(), footerBuffer.capacity());
            // The last 16 bytes before the central directory must equal these two fixed longs, or
            // no signing block is taken to be present.
            if (footerBuffer.getLong(8) != 2334950737559900225L || footerBuffer.getLong(16) != 3617552046287187010L) {
                throw new ApkVerifyException(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            }
            long len = footerBuffer.getLong(0);
            // The lower bound keeps the size at least as large as the footer it includes. The
            // upper bound keeps len + 8 inside int range for the buffer below.
            if (len < footerBuffer.capacity() || len > 2147483639) {
                throw new ApkVerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 219)).append(len).toString());
            }
            // The stored size excludes its own leading 8-byte field, so the whole block is len + 8
            // bytes. For example, len 4088 gives a 4096-byte block starting 4096 bytes before the
            // central directory.
            int bufferSize = (int) (len + 8);
            long signingPos = centralDirPos - bufferSize;
            if (signingPos < 0) {
                throw new ApkVerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 125)).append(signingPos).toString());
            }
            ByteBuffer signingData = ByteBuffer.allocate(bufferSize);
            signingData.order(ByteOrder.LITTLE_ENDIAN);
            apkRaf.seek(signingPos);
            apkRaf.readFully(signingData.array(), signingData.arrayOffset(), signingData.capacity());
            long len2 = signingData.getLong(0);
            // The block is bracketed by two copies of its size, and they must agree.
            if (len2 != len) {
                throw new ApkVerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 97)).append(len2).append(Base64DecryptUtils.decrypt(new byte[]{}, 180)).append(len).toString());
            }
            BufferOffsetPair signBoffset = BufferOffsetPair.of(signingData, Long.valueOf(signingPos));
            // Holds the central directory bytes, from centralDirPos up to the EOCD.
            BufferOffsetPair eocdBoffset = BufferOffsetPair.of(readBuffer(apkRaf, centralDirPos, (int) (eocdPos - centralDirPos)), Long.valueOf(centralDirPos));
            // Holds every byte before the signing block, so its remaining() equals signingPos.
            BufferOffsetPair contentBoffer = BufferOffsetPair.of(readBuffer(apkRaf, 0, (int) ((Long) signBoffset.getOffset()).longValue()), Long.valueOf(0L));
            ChannelUtils apkChannel = new ChannelUtils();
            // The field names do not match the contents. eocdInfo holds the pre-block content,
            // centralDirInfo the signing block, signingInfo the central directory, and backupInfo
            // the EOCD pair. The reads below depend on this mapping.
            apkChannel.eocdInfo = contentBoffer;
            apkChannel.centralDirInfo = signBoffset;
            apkChannel.signingInfo = eocdBoffset;
            apkChannel.backupInfo = eocdPair;

            Map<Integer, ByteBuffer> parsePairs = parsePairs((ByteBuffer) signBoffset.getBuffer());
            if (!parsePairs.containsKey(-262969152)) {
                throw new ApkVerifyException(HexDecryptUtils.decrypt(new byte[]{}, 227));
            } else if (!parsePairs.containsKey(1296648281)) {
                return null;
            } else {
                // Removing the key leaves the other pairs in their parsed order, because the map
                // is a LinkedHashMap. The rebuilt block keeps that order.
                parsePairs.remove(Integer.valueOf(1296648281));

                ByteBuffer newSigningBlock = buildSigningBlock(parsePairs);
                byte[] newSigningBlockBuffer = newSigningBlock.array();

                int eocdOffset = ((ByteBuffer) apkChannel.eocdInfo.getBuffer()).remaining();
                long signingBlocksize = ((ByteBuffer) apkChannel.centralDirInfo.getBuffer()).remaining();
                long centralDirOffset = (Long) apkChannel.signingInfo.getOffset();
                // The EOCD stores the central directory start offset at byte 16 of the record, as
                // defined by the ZIP format. This is the 4-byte field that gets replaced.
                int backupOffset = (int) ((Long) apkChannel.backupInfo.getOffset()).longValue() + 16;

                // These flags make each of the two splices happen exactly once, in file order. The
                // first stops the read at the block, the second writes the rebuilt block, the
                // third stops at the offset field, and the fourth writes the new offset.
                boolean eocdSizeDigested = false;
                boolean centralDirSizeDigested = false;
                boolean centralDirDigested = false;
                boolean signDigested = false;

                // Hashes the file as if the pair 1296648281 were absent from the signing block,
                // with the 4 bytes at backupOffset replaced by the correspondingly shifted central directory offset.
                int offset = 0;
                int sectionSize;
                RandomAccessFile digestRaf = new RandomAccessFile(apkPath, Base64DecryptUtils.decrypt(new byte[]{}, 73));
                byte[] bArr = new byte[8192];
                long apkSize = digestRaf.length();
                MessageDigest digest = MessageDigest.getInstance(algorithm);

                int bytesRead;
                int readLen;
                while (offset < apkSize) {
                    // The previous read ended exactly at the block start. The rebuilt block is
                    // hashed and the original block is skipped, and offset keeps tracking
                    // positions in the original file.
                    if (signDigested && !centralDirDigested) {
                        digest.update(newSigningBlockBuffer);
                        digestRaf.seek(centralDirOffset);
                        offset += signingBlocksize;
                        centralDirDigested = true;
                    }
                    if (centralDirSizeDigested && !eocdSizeDigested) {
                        // The new offset is the old one minus the bytes removed. Example: old
                        // block 4096 bytes, removed pair with a 100-byte value taking 112 bytes,
                        // new block 3984. A central directory at 10000 then becomes 9888.
                        sectionSize = (int) ((Long) apkChannel.signingInfo.getOffset() - (signingBlocksize - newSigningBlock.remaining()));
                        // Written little-endian, to match the ZIP field encoding.
                        byte[] byteEoc = new byte[]{(byte) sectionSize, (byte) (sectionSize >> 8), (byte) (sectionSize >> 16), (byte) (sectionSize >>> 24)};
                        digest.update(byteEoc);
                        digestRaf.skipBytes(4);
                        offset += 4;
                        eocdSizeDigested = true;
                    }
                    // Shortens the read so it stops exactly at the signing block start, letting
                    // the next pass splice in the rebuilt block.
                    if (!signDigested && offset + 8192 > eocdOffset) {
                        signDigested = true;
                        readLen = eocdOffset - offset;
                    } else if (!centralDirSizeDigested && offset + 8192 > backupOffset) {
                        centralDirSizeDigested = true;
                        readLen = backupOffset - offset;
                    } else {
                        long j = 8192;
                        long avilaSize = apkSize - offset;
                        if (avilaSize <= 8192) {
                            j = avilaSize;
                        }
                        readLen = (int) j;
                    }
                    bytesRead = digestRaf.read(bArr, 0, readLen);
                    // A -1 from read means end of file, so the digest is finished early.
                    if (bytesRead != -1) {
                        offset += bytesRead;
                        digest.update(bArr, 0, bytesRead);
                    } else {
                        digestRaf.close();
                        return HexEncoder.encode(digest.digest());
                    }
                }
                digestRaf.close();
                return HexEncoder.encode(digest.digest());
            }
        } finally {
            apkRaf.close();
        }
    }

    /**
     * Reads exactly length bytes at position into a little-endian buffer. readFully throws
     * EOFException if the file ends sooner.
     */
    private static ByteBuffer readBuffer(RandomAccessFile apk, long position, int length) throws IOException {
        ByteBuffer fileIoBuffer = ByteBuffer.allocate(length);
        fileIoBuffer.order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(position);
        apk.readFully(fileIoBuffer.array(), fileIoBuffer.arrayOffset(), fileIoBuffer.capacity());
        return fileIoBuffer;
    }

    private
    static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> eocd) {
        if (eocd == null || eocd.isEmpty()) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 248));
        }
        // The size field counts everything after itself. That is 24 bytes for the trailing size
        // and the 16 fixed bytes, plus 12 per pair for its 8-byte length and 4-byte ID, plus the
        // value bytes. One pair with a 10-byte value gives res 46 and a 54-byte buffer.
        long res = 24;
        for (Map.Entry<Integer, ByteBuffer> entry : eocd.entrySet()) {
            res += (long) (entry.getValue().remaining() + 4 + 8);
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) (res + 8));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(res);
        for (Map.Entry<Integer, ByteBuffer> entry : eocd.entrySet()) {
            ByteBuffer value = entry.getValue();
            // Each entry's length covers its ID and value but not the length field itself.
            buffer.putLong(value.remaining() + 4);
            buffer.putInt(entry.getKey().intValue());
            buffer.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        buffer.putLong(res);
        buffer.putLong(2334950737559900225L);
        buffer.putLong(3617552046287187010L);
        // Any leftover space means the size computation and the writes disagree.
        if (buffer.remaining() > 0) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 142));
        }
        // After flip the buffer's remaining() is the whole block length, which the digest loop
        // relies on.
        buffer.flip();
        return buffer;
    }

    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer eocd) throws ApkVerifyException {
        if (eocd.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 41));
        }
        // Skips the leading 8-byte size and the trailing 24 bytes of size and fixed footer,
        // leaving only the pair entries.
        ByteBuffer buffer = BufferUtils.sliceFromTo(eocd, 8, eocd.capacity() - 24);
        Map<Integer, ByteBuffer> eocdPairs = new LinkedHashMap<>();
        // Counts entries from 1, and appears in the error messages.
        int eocdPairs2 = 0;
        while (buffer.hasRemaining()) {
            eocdPairs2++;
            if (buffer.remaining() < 8) {
                throw new ApkVerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 69)).append(eocdPairs2).toString());
            }
            long pairSize = buffer.getLong();
            // A length below 4 could not hold the 4-byte ID.
            if (pairSize < 4 || pairSize > 2147483647L) {
                throw new ApkVerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 245)).append(eocdPairs2).append(Base64DecryptUtils.decrypt(new byte[]{}, 95)).append(pairSize).toString());
            }
            int len = (int) pairSize;
            int nextEocfOffset = buffer.position() + len;
            if (len > buffer.remaining()) {
                throw new ApkVerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 28)).append(eocdPairs2).append(HexDecryptUtils.decrypt(new byte[]{}, 212)).append(len).append(Base64DecryptUtils.decrypt(new byte[]{}, 11)).append(buffer.remaining()).toString());
            }
            // A repeated ID overwrites the earlier value in the map, so only the last occurrence
            // survives.
            Integer pairId = buffer.getInt();
            eocdPairs.put(pairId, BufferUtils.getByteBuffer(buffer, len - 4));
            // Moves to the next entry from the declared length, independent of how far the value
            // read advanced.
            buffer.position(nextEocfOffset);
        }
        // A block with no entries at all is rejected.
        if (eocdPairs.isEmpty()) {
            throw new ApkVerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 80)).append(eocdPairs2).toString());
        }
        return eocdPairs;
    }
}
