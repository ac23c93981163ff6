/*
 * OutputStream that collects written bytes into a growing list of WritableSegments. Each segment
 * comes from BufferAllocator, and segments are kept in write order. When the current segment is
 * full, a larger one is allocated and becomes current. Earlier segments stay in the list.
 */
package buffer;

import java.io.OutputStream;
import java.util.ArrayList;

import allocation.BufferAllocator;

import transport.WritableSegment;

public final class BufferOutputStream extends OutputStream {
    public WritableSegment current;
    public final BufferOwner owner;
    public final ArrayList segments = new ArrayList();

    public BufferOutputStream(BufferOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void write(byte[] data, int off, int len) {
        BufferAllocator bufferPool = this.owner.allocator;
        WritableSegment currentSegment = this.current;
        ArrayList list = this.segments;
        if (currentSegment == null) {
            // getClass() throws NullPointerException if the owner has no allocator. The allocation
            // itself goes through the static BufferAllocator.allocate.
            bufferPool.getClass();
            // The first segment is sized exactly to the first write's length.
            this.current = BufferAllocator.allocate(len);
            list.add(this.current);
        }
        int written = 0;
        while (written < len) {
            int toWrite = Math.min(len - written, this.current.writableBytes);
            WritableSegment segment = this.current;
            if (toWrite == 0) {
                // The new size is at least the bytes still to write and at least double what the
                // full segment holds. For example, a 100-byte write with 40 bytes done and a full
                // segment holding 64 bytes gets max(60, 128), which is 128.
                int newSize = Math.max(len - written, segment.readableBytes * 2);
                bufferPool.getClass();
                this.current = BufferAllocator.allocate(newSize);
                list.add(this.current);
            } else {
                ((WritableSegment) segment).write(data, written + off, toWrite);
                written += toWrite;
            }
        }
    }

    @Override
    public final void write(int b) {
        WritableSegment currentSegment = this.current;
        // If there is room, the fast path writes the byte straight into the current segment and
        // updates both counters by hand. Otherwise the array path allocates a segment first.
        if (currentSegment == null || currentSegment.writableBytes <= 0) {
            write(new byte[]{(byte) b}, 0, 1);
        } else {
            currentSegment.buffer.writeByte((byte) b);
            currentSegment.writableBytes--;
            currentSegment.readableBytes++;
        }
    }
}
