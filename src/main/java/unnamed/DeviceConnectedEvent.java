/*
 * Carries a saved device's link or removal to event subscribers as a state, the device and how it
 * linked.
 */
package unnamed;

/**
 * Posted when a saved device links (state 1 for a device saved just now, 0 for one saved before)
 * or is removed (state -1); connectType is how it linked (SqDevice.connectType), -1 when removed.
 */
public class DeviceConnectedEvent {
    public final int state;
    public final SqDevice device;
    public final int connectType;

    public DeviceConnectedEvent(int state, SqDevice device, int connectType) {
        this.state = state;
        this.device = device;
        this.connectType = connectType;
    }

    public DeviceConnectedEvent(SqDevice device, int connectType) {
        // This two-argument form always gives state 0, a device saved before.
        this(0, device, connectType);
    }

    public int getState() {
        return state;
    }

    public SqDevice getDevice() {
        return device;
    }

    /**
     * Returns connectType despite the name, and -1 when the device was removed.
     */
    public int getResult() {
        return connectType;
    }
}
