/*
 * Composite buffer that chains ActionButtonLambda segments in a deque and tracks their total
 * readable bytes in byteCount. Reads, skips and writes all go through execute, which applies one
 * SegmentOperation chunk by chunk across the head segments and removes each one once it is
 * drained. After mark, drained segments are parked in pendingSegments instead of being closed, and
 * reset pushes them back to the front. take splits off a prefix as a single segment or as a nested
 * SegmentBuffer.
 */
package buffer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;
import java.util.ArrayDeque;
import java.util.Iterator;

public final class SegmentBuffer extends ActionButtonLambda {
    public final ArrayDeque segments;
    /**
     * Sum of readableBytes over the segments in the deque. It is kept in step by execute, append,
     * take and reset.
     */
    public int byteCount;
    /**
     * Stays null until the first mark call. It holds the segments consumed since the mark, oldest
     * first.
     */
    public ArrayDeque pendingSegments;
    /**
     * Set only by mark. Nothing in this class sets it back to false.
     */
    public boolean marked;
    public static final SegmentOperation OP_READ_BYTE = new SegmentOperation(2);
    public static final SegmentOperation OP_SKIP = new SegmentOperation(3);
    /**
     * This is the operation that write(byte[], int, int) passes to execute.
     */
    public static final SegmentOperation OP_READ_ARRAY = new SegmentOperation(4);
    public static final SegmentOperation OP_WRITE_BUFFER = new SegmentOperation(5);
    public static final SegmentOperation OP_WRITE_STREAM = new SegmentOperation(6);

    public SegmentBuffer() {
        this.segments = new ArrayDeque();
    }

    public final int execute(ApproveButtonLambda operation, int count, Object target, int offset) throws IOException {
        ensureReadable(count);
        ArrayDeque segs = this.segments;
        // A drained head left behind by an earlier call is dropped first, so the operation is
        // never applied to an empty segment.
        if (!segs.isEmpty() && ((ActionButtonLambda) segs.peek()).readableBytes() == 0) {
            removeHeadSegment();
        }

        while (count > 0 && !segs.isEmpty()) {
            ActionButtonLambda segment = (ActionButtonLambda) segs.peek();
            int chunk = Math.min(count, segment.readableBytes());
            // Each apply call returns the offset for the next chunk. For readByte, the final
            // return value is itself the result.
            offset = operation.apply(segment, chunk, target, offset);
            count -= chunk;
            // For example, count 10 over heads holding 4 and 8 bytes: the first chunk is 4 and its
            // segment is removed, the second chunk is 6, and 2 bytes stay in the second segment.
            // byteCount drops by 10 in total.
            byteCount -= chunk;
            if (((ActionButtonLambda) segs.peek()).readableBytes() == 0) {
                removeHeadSegment();
            }
        }

        // The segments ran out before count reached zero. The failure goes to
        // okhttp3.internal.http2.a_2.f and 0 is returned.
        if (count > 0) {
            okhttp3.internal.http2.a_2.f("Failed executing read operation");
            return 0;
        }
        return offset;
    }

    /**
     * Used by every method here except writeTo. An IOException is handed to a_2.f and the call
     * returns 0 instead of throwing.
     */
    public final int executeSafely(SegmentOperation operation, int count, Object target, int offset) {
        try {
            return execute(operation, count, target, offset);
        } catch (IOException e) {
            okhttp3.internal.http2.a_2.f(e);
            return 0;
        }
    }

    public final void removeHeadSegment() {
        ArrayDeque segs = this.segments;
        if (!this.marked) {
            ((ActionButtonLambda) segs.remove()).close();
        } else {
            // While marked, the drained segment is kept for reset. The new head is marked so that
            // reset can rewind it to this point too.
            this.pendingSegments.add((ActionButtonLambda) segs.remove());
            ActionButtonLambda head = (ActionButtonLambda) segs.peek();
            if (head != null) head.mark();
        }
    }

    public final void append(ActionButtonLambda buffer) {
        // Computed before adding. If marked with no segments, mark found no head to mark, so the
        // first appended segment must be marked now.
        boolean markHead = this.marked && this.segments.isEmpty();
        ArrayDeque segs = this.segments;
        if (buffer instanceof SegmentBuffer) {
            SegmentBuffer other = (SegmentBuffer) buffer;
            ArrayDeque otherSegs = other.segments;
            while (!otherSegs.isEmpty()) {
                // Segments move over from the other buffer. That buffer then has its count zeroed
                // and is closed, which only frees its pending segments.
                segs.add((ActionButtonLambda) otherSegs.remove());
            }
            this.byteCount += other.byteCount;
            other.byteCount = 0;
            other.close();
        } else {
            segs.add(buffer);
            this.byteCount = buffer.readableBytes() + this.byteCount;
        }
        if (markHead) {
            ((ActionButtonLambda) segs.peek()).mark();
        }
    }

    public SegmentBuffer(int initialCapacity) {
        this.segments = new ArrayDeque(initialCapacity);
    }

    @Override
    public final int readByte() {
        return executeSafely(OP_READ_BYTE, 1, null, 0);
    }

    @Override
    public final void skip(int bytesToSkip) {
        executeSafely(OP_SKIP, bytesToSkip, null, 0);
    }

    @Override
    public final void close() {
        while (!this.segments.isEmpty()) {
            ((ActionButtonLambda) this.segments.remove()).close();
        }
        if (this.pendingSegments != null) {
            while (!this.pendingSegments.isEmpty()) {
                ((ActionButtonLambda) this.pendingSegments.remove()).close();
            }
        }
    }

    @Override
    public final void mark() {
        ArrayDeque pending = this.pendingSegments;
        ArrayDeque segs = this.segments;
        if (pending == null) {
            // The initial capacity is capped at 16. The deque is reused on later marks.
            this.pendingSegments = new ArrayDeque(Math.min(segs.size(), 16));
        }
        // A new mark discards the previous mark point, so segments kept for it are closed now.
        while (!this.pendingSegments.isEmpty()) {
            ((ActionButtonLambda) this.pendingSegments.remove()).close();
        }
        this.marked = true;
        ActionButtonLambda head = (ActionButtonLambda) segs.peek();
        if (head != null) head.mark();
    }

    @Override
    public final boolean isFullyBuffered() {
        ArrayDeque segs = this.segments;
        Iterator it = segs.iterator();
        while (it.hasNext()) {
            ActionButtonLambda segment = (ActionButtonLambda) it.next();
            if (!segment.isFullyBuffered()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void reset() {
        if (!this.marked) {
            throw new InvalidMarkException();
        }
        ArrayDeque segs = this.segments;
        ActionButtonLambda head = (ActionButtonLambda) segs.peek();
        if (head != null) {
            int readable = head.readableBytes();
            head.reset();
            // The head grows back by what was read from it since the mark. For example, a segment
            // read from 8 down to 3 bytes returns to 8, and byteCount rises by 5.
            this.byteCount = (head.readableBytes() - readable) + this.byteCount;
        }
        while (true) {
            // pollLast with addFirst restores the original order. Pending A then B gives B first
            // and then A before it, so the deque reads A, B, head.
            ActionButtonLambda pending = (ActionButtonLambda) this.pendingSegments.pollLast();
            if (pending == null) break;
            pending.reset();
            segs.addFirst(pending);
            this.byteCount = pending.readableBytes() + this.byteCount;
        }
    }

    @Override
    public final int readableBytes() {
        return this.byteCount;
    }

    @Override
    public final ActionButtonLambda take(int count) {
        if (count <= 0) {
            // Any count of zero or less returns the shared BufferConstants.EMPTY and leaves the
            // buffer unchanged.
            return BufferConstants.EMPTY;
        }
        SegmentBuffer multi = null;
        ensureReadable(count);
        // byteCount is reduced by the full count up front, and the pieces are gathered afterwards.
        this.byteCount -= count;
        ActionButtonLambda result = null;
        int remaining = count;
        while (true) {
            ArrayDeque segs = this.segments;
            ActionButtonLambda segment = (ActionButtonLambda) segs.peek();
            int readable = segment.readableBytes();
            ActionButtonLambda taken;
            if (readable > remaining) {
                taken = segment.take(remaining);
                remaining = 0;
            } else {
                if (this.marked) {
                    // While marked, the bytes are copied out with take so that the original
                    // segment can be parked and later reset. Unmarked, the segment object itself
                    // is handed over.
                    taken = segment.take(readable);
                    removeHeadSegment();
                } else {
                    taken = (ActionButtonLambda) segs.poll();
                }
                remaining -= readable;
            }
            if (result == null) {
                result = taken;
            } else {
                if (multi == null) {
                    // A second piece needs a wrapper. For example, take(10) over heads of 4 and 8
                    // bytes wraps the whole first segment and a 6-byte split of the second. The
                    // capacity is 2 when nothing remains, otherwise at most 16.
                    multi = new SegmentBuffer(remaining != 0 ? Math.min(segs.size() + 2, 16) : 2);
                    multi.append(result);
                    result = multi;
                }
                multi.append(taken);
            }
            if (remaining <= 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public final void write(ByteBuffer buffer) {
        int remaining = buffer.remaining();
        executeSafely(OP_WRITE_BUFFER, remaining, buffer, 0);
    }

    @Override
    public final void write(byte[] source, int offset, int length) {
        executeSafely(OP_READ_ARRAY, length, source, offset);
    }

    @Override
    public final void writeTo(OutputStream output, int count) throws IOException {
        // Calls execute directly, so unlike the other methods an IOException reaches the caller.
        execute(OP_WRITE_STREAM, count, output, 0);
    }
}
