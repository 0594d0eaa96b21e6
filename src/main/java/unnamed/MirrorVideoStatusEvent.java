/*
 * Immutable event that carries one int status code, fixed when it is constructed.
 */
package unnamed;

/** The dash-cam's mirror video status. */
public class MirrorVideoStatusEvent {
    private final int status;

    public MirrorVideoStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
