package unnamed;

/**
 * The phone's Bluetooth was switched off.
 */
public class BluetoothCloseEvent {
}
