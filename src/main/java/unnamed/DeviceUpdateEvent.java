/*
 * Wraps the changed device so that receivers can read it through getDevice. The field is public
 * and not final.
 */
package unnamed;

/** A device's update state changed. */
public class DeviceUpdateEvent {
    public SqDevice device;

    public DeviceUpdateEvent(SqDevice device) {
        this.device = device;
    }

    public SqDevice getDevice() {
        return device;
    }
}
