/*
 * Carries one flag, exited, fixed when the event is built.
 */
package unnamed;

/** The DVR player screen closed. */
public class PlayerExitEvent {
    private final boolean exited;

    public PlayerExitEvent(boolean exited) {
        this.exited = exited;
    }

    public boolean isExited() {
        return exited;
    }
}
