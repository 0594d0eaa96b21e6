/*
 * Immutable carrier of one int command code; senders and handlers agree on what each code means.
 */
package unnamed;

/**
 * A command to the projection: posted by the navigation settings, the device link and the SDK,
 * handled by ProjectionService and the navigation screens.
 */
public class ProjectionCommandEvent {

    private final int command;

    public ProjectionCommandEvent(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
