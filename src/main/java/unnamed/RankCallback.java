/*
 * Only onResult must be implemented; the time hooks default to doing nothing.
 */
package unnamed;

/**
 * Receives the parsed result of a request and, for those that want it, the server's time.
 */
public interface RankCallback<T> {

    void onResult(T result);

    default void onServerTime(long time) {
    }

    /** Takes the device clock less the server's and hands on the server's clock. */
    default void onTimeOffset(long delta) {
        // With delta taken as device minus server, a device time of 10000 and a delta of 300 give
        // a server time of 9700.
        onServerTime(System.currentTimeMillis() - delta);
    }
}
