/*
 * Plain public fields with no checks, which callers fill and read directly.
 */
package unnamed;

/**
 * Counters of a buffer pool, as a PooledByteBufferFactory reports them.
 */
public class PoolStats {
    public int usedCount;
    public int usedBytes;
    public int freeCount;
    public int freeBytes;
}
