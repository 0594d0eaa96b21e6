package unnamed;

/**
 * A BLE scan started or stopped.
 */
public class BleScanEvent {
}
