package com.telrirel.safeassistant;

/**
 * Keeps unused {@link Segment}s of 8192 bytes around for reuse, up to 65536 bytes in total.
 */
public final class SegmentPool {
    /**
     * Singly-linked list of segments.
     */
    public static Segment next;

    /**
     * Total bytes in this pool.
     */
    public static long byteCount;

    public static Segment take() {
        synchronized (SegmentPool.class) {
            if (next != null) {
                Segment result = next;
                next = result.next;
                // Clearing the link hands back a detached segment, which later passes the unlinked
                // check in recycle.
                result.next = null;
                byteCount -= 8192L;
                return result;
            }
        }
        return new Segment(); // Pool is empty.
    }

    public static void recycle(Segment segment) {
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        if (segment.shared) return; // This segment cannot be recycled.
        synchronized (SegmentPool.class) {
            // At 8192 bytes each, the 65536-byte cap holds at most eight segments.
            if (byteCount + 8192L > 65536L) return; // Pool is full.
            byteCount += 8192L;
            segment.next = next;
            // A reused segment must start empty.
            segment.pos = segment.limit = 0;
            next = segment;
        }
    }
}
