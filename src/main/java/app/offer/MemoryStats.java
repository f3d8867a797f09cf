package app.offer;

/**
 * Plain counters; all fields start at zero and callers update them directly.
 */
public final class MemoryStats {
    public int count;
    public long timestamp;
    public int pending;
    public int limit;
    public int dropped;
}
