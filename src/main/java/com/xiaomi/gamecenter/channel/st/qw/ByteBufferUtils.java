package com.xiaomi.gamecenter.channel.st.qw;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ByteBufferUtils {
    private ByteBufferUtils() {
    }

    // The bytes from start to end (absolute), sharing the source's content and byte order
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.position(0).limit(end).position(start);
        return copy.slice().order(source.order());
    }

    // The next size bytes from the source's position, which moves past them
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int start = source.position();
        ByteBuffer result = sliceFromTo(source, start, start + size);
        source.position(start + size);
        return result;
    }
}
