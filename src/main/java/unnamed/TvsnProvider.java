package unnamed;

/**
 * Written from its one caller, TvsnDataItem: the season number a new item starts with (none set: 0).
 */
public final class TvsnProvider {
    private TvsnProvider() {
    }

    public static long getTvsn() {
        return 0L;
    }
}
