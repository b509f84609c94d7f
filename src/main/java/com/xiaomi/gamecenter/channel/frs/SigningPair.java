/*
 * Holds one signing-block entry: an integer id and a little-endian value buffer, with the entry's
 * encoded size worked out up front. getValue hands out a copy of the value's bytes, which is what
 * ApkSigningBlock.writeTo writes after the length and id.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SigningPair {

    private final int pairId;
    private final ByteBuffer value;
    private final int size;

    public SigningPair(int pairId, ByteBuffer value) {
        this.pairId = pairId;
        if(value.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 41));
        }

        this.value = value;
        // 12 covers the entry's 8-byte length field and 4-byte id; for example, a 100-byte value
        // gives 112.
        this.size = value.remaining() + 12;
    }

    public static void refreshFile(File file, boolean flag) throws SigningBlockException, IOException {
        // Delegates to ApkFileHelper.findIdValue for id 1296648281 with false; its result is not
        // used here.
        ApkFileHelper.findIdValue(file, 1296648281, false);
    }

    public int getPairId() {
        return this.pairId;
    }

    public byte[] getValue() {
         // Copies from position to limit of the backing array without moving the buffer's
         // position, so the buffer must be array-backed.
         byte[] array = this.value.array();
         int arrayOffset = this.value.arrayOffset();
         return Arrays.copyOfRange(array, this.value.position() + arrayOffset, arrayOffset + this.value.limit());
    }

    public int getSize() {
        return this.size;
    }
}
