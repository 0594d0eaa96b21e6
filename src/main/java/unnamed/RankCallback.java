package unnamed;

/**
 * Receives the parsed result of a request and, for those that want it, the server's time.
 */
public interface RankCallback<T> {

    void onResult(T result);

    default void onServerTime(long time) {
    }

    /** Another name of onServerTime. */
    default void onTimeOffset(long time) {
        onServerTime(time);
    }
}
