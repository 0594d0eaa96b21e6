/*
 * Immutable pair of the state code and the origin flag, fixed at construction and read through
 * getState and isSelf; nothing here checks that the code is between 0 and 3.
 */
package unnamed;

/**
 * Posted when a ride changes state: 0 started, 1 ended (ready for the next ride), 2 paused,
 * 3 continued. {@code self} is true when the app changed the state on its own (a voice command,
 * a finished record) and false when it was asked to through the SDK.
 */
public class RideStateEvent {

    private final int state;
    private final boolean self;

    public RideStateEvent(int state, boolean self) {
        this.state = state;
        this.self = self;
    }

    public int getState() {
        return state;
    }

    public boolean isSelf() {
        return self;
    }
}
