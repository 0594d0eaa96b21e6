/*
 * A single static getter with no state; it always returns 0.
 */
package unnamed;

/**
 * The season number a new TvsnDataItem starts with (none set: 0).
 */
public final class TvsnProvider {
    private TvsnProvider() {
    }

    public static long getTvsn() {
        return 0L;
    }
}
