/*
 * Holds a single int code. getState, getType and getStatus all return it, so subscribers may read
 * it under any of the three names.
 */
package unnamed;

/**
 * Posted when the device's Wi-Fi link changes (e.g. 0/1 OTA port connected or not, 3 Wi-Fi
 * disconnected, 9 Wi-Fi connected). Subscribers read the same code as its type, state or status.
 */
public class ProjectionEvent {

    private final int state;

    public ProjectionEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return state;
    }

    public int getStatus() {
        return state;
    }
}
