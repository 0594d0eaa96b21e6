/*
 * Tells event subscribers whether the dash-cam's download port is now connected; the flag is fixed
 * at construction.
 */
package unnamed;

/** The dash-cam's download port linked (true) or dropped (false). */
public class DvrConnectionEvent {
    private final boolean connected;

    public DvrConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
