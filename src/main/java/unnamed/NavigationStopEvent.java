package unnamed;

/**
 * Posted when navigation has to stop (the unit left navigation, or the device changed).
 */
public class NavigationStopEvent {
}
