/*
 * A single callback that passes a device's MAC, its new link status and a code limited to the
 * activation types.
 */
package unnamed;

/**
 * Told by BleConnectionManager when a device's link status changes (2 = connected).
 */
public interface DeviceStatusListener {
    void onDeviceStatus(String mac, int status, @ActivationTypeDef int code);
}
