/*
 * Immutable event whose state code is fixed at construction; subscribers compare it with 1.
 */
package unnamed;

/**
 * The phone's Wi-Fi link changed: state 1 while it is connecting, 0 in any other state.
 */
public class WifiConnectStateEvent {
    private final int state;

    public WifiConnectStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
