package unnamed;

/**
 * The device's battery state changed.
 */
public class BatteryEvent2 {
}
