/*
 * An immutable pair of the device's mac and the status code it reported, carried as an event.
 */
package unnamed;

/**
 * The device's answer to an activation step (its tuc saved): which device, and its status
 * (1 or 2 accepted; 100 while an activation is awaited; anything else refused).
 */
public class ActivationEvent {

    private final String mac;
    private final int status;

    public ActivationEvent(String mac, int status) {
        this.mac = mac;
        this.status = status;
    }

    public String getMac() {
        return mac;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Gives, for example, "ActivationEvent{<mac>, 100}" for a device awaiting activation.
        return "ActivationEvent{" + mac + ", " + status + "}";
    }
}
