/*
 * Cuts sub-buffers out of a ByteBuffer. sliceFromTo takes absolute bounds and restores the
 * source's position and limit afterwards. getByteBuffer takes a length from the current position
 * and advances past it. Both copy the source's byte order onto the slice, because a slice always
 * starts big-endian.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Slices of a little-endian buffer, as the signing-block parser reads them.
 */
public final class EndOfCentralDirectory {
    private EndOfCentralDirectory() {
    }

    // Bytes [start, end) of the buffer, without moving its position.
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("start: " + start + ", end: " + end + ", capacity: " + source.capacity());
        }
        int limit = source.limit();
        int position = source.position();
        try {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(end);
            ((Buffer) source).position(start);
            ByteBuffer result = source.slice();
            result.order(source.order());
            return result;
        } finally {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(limit);
            ((Buffer) source).position(position);
        }
    }

    // The next size bytes of the buffer, moving its position past them.
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int limit = source.limit();
        int position = source.position();
        ((Buffer) source).limit(position + size);
        try {
            ByteBuffer result = source.slice();
            result.order(source.order());
            ((Buffer) source).position(position + size);
            return result;
        } finally {
            ((Buffer) source).limit(limit);
        }
    }
}
