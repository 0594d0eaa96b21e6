package unnamed;

/**
 * The device reported its battery.
 */
public class BatteryEvent {
}
