/*
 * Two-method callback that shares one flag; the difference between stopping and cancelling is left
 * to implementers.
 */
package unnamed;

/** Stops or cancels a running recognition; fromCallback says whether to report the finish. */
public interface ControlCallback {
    void stop(boolean fromCallback);

    void cancel(boolean fromCallback);
}
