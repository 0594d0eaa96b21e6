package unnamed;

/**
 * Posted when a vehicle unit's init parameters arrive (VehicleStatus2.applyParams).
 */
public class InitEvent {
}
