/*
 * Wraps one linked device as a row of the home device list.
 */
package unnamed;

/** One row of the home device list: the linked device it shows. */
public class DeviceItem {

    private final SqDevice device;

    public DeviceItem(SqDevice device) {
        this.device = device;
    }

    public SqDevice getDevice() {
        return device;
    }
}
