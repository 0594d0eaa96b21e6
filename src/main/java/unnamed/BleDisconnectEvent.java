package unnamed;

/**
 * A BLE device disconnected.
 */
public class BleDisconnectEvent {
}
