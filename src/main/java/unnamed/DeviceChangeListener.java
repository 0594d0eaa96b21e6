/*
 * Callback pair for changes to the device list and to device data.
 */
package unnamed;

/**
 * Told when the connected device list or a device's data changes.
 */
public interface DeviceChangeListener {
    boolean onDeviceListChanged();

    void onDeviceDataChanged();
}
