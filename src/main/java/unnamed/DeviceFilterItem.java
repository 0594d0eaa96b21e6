/*
 * Pairs a device with the selected flag of the ride-record filter list.
 */
package unnamed;

/**
 * A device offered as a filter of the ride records, and whether it is the chosen one.
 */
public class DeviceFilterItem {

    public SqDevice device;
    /**
     * Set by whoever builds the list; nothing here keeps the selection to a single item.
     */
    public boolean selected;

    public SqDevice getDevice() {
        return device;
    }

    public void setDevice(SqDevice device) {
        this.device = device;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
