/*
 * Rewrites an APK without one entry of its signing block. The source is split into four sections:
 * contents, signing block, central directory and end-of-central-directory record. The section
 * buffers come from BufferOffsetPair.findApkSections, and the signing block's entries come from
 * getIdValues. One entry is dropped, the block is rebuilt, and the central directory offset in the
 * EOCD is moved by the change in block size. The four sections are then written back to back into
 * the destination.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.BufferOffsetPair;
import com.xiaomi.gamecenter.channel.st.ChannelUtils;
import com.xiaomi.gamecenter.channel.st.qw.ApkFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ApkSignatureRemover {
    // Writes a copy of the APK without the given signing block pair and updates the central directory offset
    public static void removeSigningPair(File source, File destination, int pairId) throws ApkFormatException, IOException {
        // Each section is a pair: getFirst is its byte buffer and getSecond is its start offset in
        // the source file.
        ChannelUtils sections = BufferOffsetPair.findApkSections(source);
        // 1896449818 is the APK Signature Scheme v2 block ID, which must not be removed
        if(pairId == 1896449818) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 37));
        }

        Map pairs = BufferOffsetPair.getIdValues(((ByteBuffer)sections.signingBlock.getFirst()));
        // A block without the v2 entry is rejected before anything is written, so the destination
        // is never touched in that case.
        if(!pairs.containsKey(1896449818)) {
            throw new ApkFormatException(HexDecryptUtils.decrypt(new byte[]{}, 227));
        }

        if(!pairs.containsKey(pairId)) {
            throw new ApkFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 31) + pairId + HexDecryptUtils.decrypt(new byte[]{}, 171));
        }

        pairs.remove(Integer.valueOf(pairId));
        ByteBuffer signingBlock = BufferOffsetPair.generateSigningBlock(pairs);
        ByteBuffer contents = ((ByteBuffer)sections.contents.getFirst());
        ByteBuffer centralDirectory = ((ByteBuffer)sections.centralDirectory.getFirst());
        ByteBuffer eocd = ((ByteBuffer)sections.eocd.getFirst());
        // The central directory moves back by the bytes the block lost. For example, with the
        // directory at 10000, an old block of 4096 bytes and a new one of 4000, the new offset is
        // 9904. This patches the EOCD buffer, so it must happen before that buffer is written
        // below.
        ZipUtils.setCentralDirectoryOffset(eocd, (((Long)sections.centralDirectory.getSecond()).longValue()) - (((ByteBuffer)sections.signingBlock.getFirst()).remaining() - signingBlock.remaining()));
        try (RandomAccessFile output = new RandomAccessFile(destination, HexDecryptUtils.decrypt(new byte[]{}, 105))) {
            long length = contents.remaining() + signingBlock.remaining() + centralDirectory.remaining() + eocd.remaining();
            output.seek(0);
            // Each write uses the backing array, so all four buffers must be heap buffers.
            output.write(contents.array(), contents.arrayOffset() + contents.position(), contents.remaining());
            output.write(signingBlock.array(), signingBlock.arrayOffset() + signingBlock.position(), signingBlock.remaining());
            output.write(centralDirectory.array(), centralDirectory.arrayOffset() + centralDirectory.position(), centralDirectory.remaining());
            output.write(eocd.array(), eocd.arrayOffset() + eocd.position(), eocd.remaining());
            // Truncates any older, longer content left in an existing destination file.
            output.setLength(length);
        }
    }
}
