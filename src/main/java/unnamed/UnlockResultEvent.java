/*
 * Immutable event holding a single status code fixed at construction.
 */
package unnamed;

/** The dash-cam's answer to unlocking a video: status 1 unlocked. */
public class UnlockResultEvent {
    private final int status;

    public UnlockResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
