/*
 * Hands the server's device info to a handler, which returns whether it used it.
 */
package unnamed;

/**
 * Receives the device info fetched from the server; true when it handled it.
 */
public interface DeviceInfoCallback {
    boolean onResult(DeviceInfoReadyEvent info);
}
